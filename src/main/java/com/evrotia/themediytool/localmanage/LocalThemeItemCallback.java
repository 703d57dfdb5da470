package com.evrotia.themediytool.localmanage;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.iconloader.AsyncLoadCallback;
import com.evrotia.themediytool.task.ThreadManager;

import java.util.ArrayList;

/**
 * Receives async load results for one theme list item and posts every view update to the main
 * thread. isLeft chooses the left views when true and the right views otherwise.
 */
class LocalThemeItemCallback extends AsyncLoadCallback {
    final  boolean isLeft;
    final  ThemeInfo themeInfo;
    final GLLocalThemeListItemView itemView;

    LocalThemeItemCallback(GLLocalThemeListItemView itemView, ThemeInfo themeInfo, boolean isLeft) {
        this.itemView = itemView;
		this.themeInfo = themeInfo;
		this.isLeft = isLeft;
    }

	@Override
	public void onPreviewsLoaded(long themeId, ArrayList<BitmapDrawable> drawables) {
		// Image and name results are dropped when no ThemeInfo is bound, because the posted tasks
		// dereference themeInfo.
		if (this.themeInfo != null) {
			ThreadManager.postMain( new ImageSetTask(this,themeId,drawables));
		}
	}

	@Override
	public void onNameLoaded(long themeId, String themeName) {
		if (this.themeInfo != null) {
			ThreadManager.postMain(new NameSetTask(this,themeId,themeName));
		}
	}

	@Override
	public void onCurrentThemeChanged(long themeId, String packageName) {
		// Always posted, since the visibility check needs only the package name and the item view.
		ThreadManager.postMain(new VisibilityTask(this,packageName));
	}
}
