/*
 * Adapter that shows themes two per row, so row i holds the themes at indices 2i and 2i+1. getView
 * reuses the view the list cached for that position, else one from recycledItems (filled when
 * bindView receives a row view), else inflates a new row. For each theme in the row it then builds
 * an EditItemInfo and binds the theme to slot 0 or 1.
 */
package com.evrotia.themediytool.localmanage;

import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.edit.EditItemInfo;
import com.evrotia.themediytool.ui.ShellListAdapter;

import java.util.List;
import java.util.Stack;

public class ThemeListAdapter extends ShellListAdapter
{
	private List<ThemeInfo> themes;
	private GLLocalThemeListItemView currentItem;
	private Stack<GLLocalThemeListItemView> recycledItems = new Stack<GLLocalThemeListItemView>();

	public ThemeListAdapter()
	{
	}

	@Override
	public void bindView(GLView view)
	{
		if (view instanceof GLLocalThemeListItemView)
		{
			recycledItems.add((GLLocalThemeListItemView) view);
		}
	}

	/**
	 * A null list is ignored and the previous list kept, but the change is still announced.
	 */
	public void setThemes(List<ThemeInfo> themes)
	{
		if (themes != null)
		{
			this.themes = themes;
		}
		notifyDataSetChanged();
	}

	/**
	 * Rows needed for pairs, rounded up: 5 themes give 5/2 = 2 plus 1 for the remainder, so 3
	 * rows; 4 themes give exactly 2.
	 */
	public int getCount()
	{
		int countResult = 0;
		if (themes != null)
		{
			countResult = themes.size() / 2;
			countResult = (themes.size() % 2 != 0) ? (countResult + 1)
					: countResult;
		}
		return countResult;
	}

	public Object getItem(int position)
	{
		// Indexes the theme list by the given position directly, not by row.
		return (themes != null) ? themes.get(position) : null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public GLView getView(int position, GLView convertView, GLViewGroup parent)
	{
		// Asks the list for a view it has cached for this row position.
		GLView view = listView.pollCachedView(position);

		currentItem = null;
		if (view instanceof GLLocalThemeListItemView)
		{
			currentItem = (GLLocalThemeListItemView) view;
		}
		else
		{
			if (!recycledItems.isEmpty())
			{
				currentItem = recycledItems.pop();
			}

			if (currentItem == null)
			{
				currentItem = (GLLocalThemeListItemView) GLLayoutInflater
						.from(GlobalState.getAppContext()).inflate(
								R.layout.local_theme_list_item_layout, null);
			}
		}

		// Example: row 2 with 5 themes covers indices 4 and 5. Only index 4 exists; it is the last
		// theme, so it binds to the left slot with isLast true, which hides the right slot.
		for (int i = 0; i < 2; i++)
		{
			if (position * 2 + i < themes.size())
			{
				ThemeInfo themeInfo = themes.get(position * 2 + i);

				EditItemInfo editItemInfo = new EditItemInfo();
				editItemInfo.setFilePath(themeInfo.getPath());
				editItemInfo.setType(2);
				editItemInfo.setSelected(true);
				themeInfo.setEditInfo(editItemInfo);

				boolean isLast = false;
				if (position * 2 + i == themes.size() - 1)
				{
					isLast = true;
				}

				currentItem.bindTheme(themeInfo, i, isLast);
			}
		}

		return currentItem;
	}

}
