/*
 * Main-thread task that shows the first loaded preview in the left or right image of a theme list
 * item, chosen by the callback's isLeft.
 */
package com.evrotia.themediytool.localmanage;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

 class ImageSetTask implements Runnable{
	final LocalThemeItemCallback parent;
	final ArrayList drawables;
	final long themeId;
	ImageSetTask(LocalThemeItemCallback parent, long themeId, ArrayList drawables){
		this.parent = parent;
		this.themeId = themeId;
		this.drawables = drawables;
	}
	@Override
	public void run() {
		// Drops a stale result when the item now holds a different theme id than the one that was
		// loaded.
		if (parent.themeInfo.getThemeId() != themeId) {
			return;
		}
		// A null or empty list leaves the current image unchanged.
		if (drawables != null && drawables.size() > 0) {
			BitmapDrawable drawable = (BitmapDrawable) drawables.get(0);
			if (parent.isLeft) {
				if (parent.itemView.leftImage != null) {
					parent.itemView.leftImage
						.setImageDrawable(drawable);
				}
			} else {
				if (parent.itemView.rightImage != null) {
					parent.itemView.rightImage
						.setImageDrawable(drawable);
				}
			}
		}
	}
}
