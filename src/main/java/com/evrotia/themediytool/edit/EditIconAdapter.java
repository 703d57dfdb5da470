/*
 * Adapter that feeds EditIconItem lists to the launcher preview's GL grids. It builds each cell in
 * code as a vertical layout holding an icon and, when showLabel is set, one line of text. Cell
 * sizes scale with DisplayUtils.screenHeight, and setItems swaps in a list and refreshes the grid.
 */
package com.evrotia.themediytool.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.go.gl.widget.GLAbsListView;
import com.go.gl.widget.GLBaseAdapter;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.DisplayUtils;

import java.util.List;

public class EditIconAdapter extends GLBaseAdapter {

	private Context context;
	/**
	 * Fixed for the adapter's life, so every recycled cell already has, or lacks, the label view
	 * that getView looks up.
	 */
	private boolean showLabel;
	private List<EditIconItem> items;

	public EditIconAdapter(Context context, boolean showLabel) {
		this.context = context;
		this.showLabel = showLabel;
	}

	@Override
	public int getCount() {
		// Zero until setItems has received a non-empty list.
		return (items != null) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public GLView getView(int position, GLView convertView, GLViewGroup parent) {

		// A new cell is built only when none is recycled; a recycled cell keeps its sizes and is
		// only rebound below.
		if (convertView == null) {
			convertView = createItemView(showLabel);
		}
		GLImageView iconView = ViewCache.findViewCached(convertView, R.id.edit_grid_item_icon);

		GLTextView labelText = ViewCache.findViewCached(convertView, R.id.edit_grid_item_text);
		EditIconItem item = items.get(position);
		if (item != null) {
			if (showLabel) {
				labelText.setText(item.label);
			}
			iconView.setImageDrawable(item.icon);
		}
		return convertView;
	}

	/**
	 * Replaces the items; a null or empty list is ignored.
	 */
	public void setItems(List<EditIconItem> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// The list is stored by reference, so later changes the caller makes to it appear on the
		// next notifyDataSetChanged.
		items = list;
		notifyDataSetChanged();
	}

	private GLLinearLayout createItemView(boolean showLabel) {
		GLLinearLayout layout = new GLLinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// With screenHeight 1920 these give 304*1323/1920 = 209 px wide, a 113 px icon, and a cell
		// 261 px tall with a label or 186 px without.
		int itemWidth = (int) (DisplayUtils.screenHeight * 1F * 304 * 1323F / 1920F / 1920F);
		int iconWidth = (int) (DisplayUtils.screenHeight * 1F * 165 * 1323F / 1920F / 1920F);
		int itemHeight = showLabel ? (int) (DisplayUtils.screenHeight * 1F * 380 * 1323F / 1920F / 1920F)
				: (int) (DisplayUtils.screenHeight * 1F * 270 * 1323F / 1920F / 1920F);
		layout.setLayoutParams(new GLAbsListView.LayoutParams(itemWidth, itemHeight));

		GLImageView iconView = new GLImageView(context);
		iconView.setId(R.id.edit_grid_item_icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
		// This is half of the scaled value: 78*1323/1920/2 gives 26 px at screenHeight 1920.
		iconParams.topMargin = (int) (DisplayUtils.screenHeight * 1F * 78 * 1323F / 1920F / 1920F / 2F);
		iconView.setLayoutParams(iconParams);
		layout.addView(iconView);

		if (showLabel) {
			GLTextView labelText = new GLTextView(context);
			iconParams.width = itemWidth;
			// With a label, the icon's old top margin moves below it and the top margin shrinks to
			// 12 px at screenHeight 1920.
			iconParams.bottomMargin = iconParams.topMargin;
			iconParams.topMargin = (int) (DisplayUtils.screenHeight * 1F * 36 * 1323F / 1920F / 1920F / 2F);
			labelText.setId(R.id.edit_grid_item_text);
			labelText.setEllipsize(TextUtils.TruncateAt.END);
			labelText.setSingleLine();
			labelText.setTextColor(Color.parseColor("#ffffff"));
			labelText.setTextSize(8F);
			labelText.setGravity(Gravity.CENTER_HORIZONTAL);
			labelText.setLayoutParams(iconParams);
			layout.addView(labelText);
		}

		return layout;
	}
}
