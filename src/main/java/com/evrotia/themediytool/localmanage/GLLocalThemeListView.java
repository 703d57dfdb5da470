/*
 * List view for local themes. It lazily creates one ThemeListAdapter, gives it each new theme list
 * and sets it as the shell adapter again. The scroll listener methods it implements are empty.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.widget.GLAbsListView;
import com.evrotia.themediytool.ui.ShellListView;

import java.util.List;

public class GLLocalThemeListView extends ShellListView implements
		GLAbsListView.OnScrollListener {

	ThemeListAdapter themeAdapter;

	public GLLocalThemeListView(Context context) {
		super(context);
	}

	public GLLocalThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ThemeListAdapter ensureAdapter() {
		if (themeAdapter == null) {
			themeAdapter = new ThemeListAdapter();
		}
		return themeAdapter;
	}

	/**
	 * The same adapter instance is reused for every update; only its data changes before
	 * setShellAdapter is called again.
	 */
	public void setThemes(List<ThemeInfo> themes) {
		ThemeListAdapter adapter = ensureAdapter();
		if (adapter != null) {
			themeAdapter.setThemes(themes);
			setShellAdapter(ensureAdapter());
		}
	}


	@Override
	public void onScrollStateChanged(GLAbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(GLAbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
