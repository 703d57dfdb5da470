/*
 * Filter thumbnail that uses the wallpaper highlight drawable. The override below runs from the
 * parent constructor, so this drawable replaces the default one before the view is used.
 */
package com.evrotia.themediytool.ui.filter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.evrotia.themediytool.R;

public class GLWallpaperFilterImageView extends GLEditFilterImageView {
	
	public GLWallpaperFilterImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GLWallpaperFilterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GLWallpaperFilterImageView(Context context) {
		this(context, null);
	}
	
	@Override
	public void loadDrawable() {
		Resources resources = getResources();
        selectedDrawable = resources.getDrawable(R.drawable.wallpaper_detail_filter_selected);
	}

}
