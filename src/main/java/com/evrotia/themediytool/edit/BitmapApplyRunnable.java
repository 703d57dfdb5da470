/*
 * Filters a bitmap with the filter at a list position, shows the result on the header view, and
 * records that same filter as the header's current filter core.
 */
package com.evrotia.themediytool.edit;

import android.graphics.Bitmap;

class BitmapApplyRunnable implements Runnable {
	final EditHeaderView owner;
	final int position;
	final Bitmap bitmap;

	BitmapApplyRunnable(EditHeaderView owner, int position, Bitmap bitmap) {
		this.owner = owner;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Bitmap resultBitmap = owner.filterContainer.getFilteredBitmap(position, bitmap);

		owner.setBitmap(resultBitmap);
		owner.filterCore = owner.filterContainer.getFilter(position);
	}
}
