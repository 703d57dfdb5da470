/*
 * List adapter that shows ContentInfo items three to a row. A row view is taken from the list's
 * cache for that position, else from a stack filled by bindView, else inflated. Each of its three
 * columns then gets a layout chosen by the column type, and either its item or a placeholder.
 */
package com.evrotia.themediytool.ui.themeedit;

import android.content.Context;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.ui.GLEditThemeColumnItem;
import com.evrotia.themediytool.ui.GLThemeEditListItem;
import com.evrotia.themediytool.ui.ShellListAdapter;

import java.util.List;
import java.util.Stack;

public class ThemeEditAdapter extends ShellListAdapter {

	private List<ContentInfo> items;
	private Context context;
	private ThemeEditItemListener itemListener;
	/**
	 * Type of the last item set; it is applied to every column's layout and placeholder.
	 */
	private int columnType;
	private Stack<GLThemeEditListItem> recycledItems = new Stack<GLThemeEditListItem>();

	public ThemeEditAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored and keeps the previous items. An empty list keeps the previous column
	 * type, since there is no last element to pick it from.
	 */
	public void setItems(List<ContentInfo> items) {
		if (items != null) {
			this.items = items;
			if (!items.isEmpty()) {
				columnType = this.items.get(this.items.size() - 1).getType();
			}
		}
	}

	@Override
	public int getCount() {
		if(items == null){
			return 0;
		}
		int count;
		
		// Rows of three, rounded up: 7 items give 2 full rows plus 1 for the remainder, so 3 rows.
		count = (items.size()/3);
		
		if(items.size()%3 != 0){
			count++;	
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexes items directly, not rows.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public GLView getView(int position, GLView convertView, GLViewGroup parent) {
		GLThemeEditListItem itemView = null;
		GLView holderView = listView.pollCachedView(position);

		if (holderView instanceof GLThemeEditListItem) {
			itemView = (GLThemeEditListItem) holderView;
		} else {
			if (!recycledItems.isEmpty()) {
				itemView = recycledItems.pop();
			}

			if (itemView == null) {
				itemView = (GLThemeEditListItem) GLLayoutInflater.from(
						context).inflate(R.layout.gl_theme_edit_item_layout,
						null);
			}

		}
		// item - > column
		for (int i = 0; i < 3; i++) {
			GLEditThemeColumnItem column = itemView.getColumn(i);
			// image view layout
			if (columnType == 7) {
				column.applyIconLayout();
			} else if (columnType == 4
					|| columnType == 6
					|| columnType == 5) {
				column.applyWallpaperLayout();
			}

			// Column i of a row shows item position * 3 + i; for example, row 2, column 1 shows
			// item 7. Columns past the last item are cleared and show a placeholder.
			if (position * 3 + i < items.size()) {
				ContentInfo item = items.get(position * 3 + i);
				column.setItemClickListener(itemListener);
				column.setItem(item);
				column.setVisible(true);
			} else {
				column.setItem(null);
				column.showPlaceholder(columnType);
			}
		}
		return itemView;
	}

	public void setItemListener(ThemeEditItemListener l) {
		itemListener = l;
	}

	@Override
	public void bindView(GLView view) {
		// 对象池机制复用
		if (view instanceof GLThemeEditListItem) {
			// getView pops from this stack when the list has no cached view for a position.
			recycledItems.add((GLThemeEditListItem) view);
		}
	}
}
