/*
 * Horizontal scroller that holds one GLWallpaperFilterLinearLayout, created in the constructor.
 * Filter queries and the change listener are passed on to that row. setImagePath starts loading
 * the source image only when the path changes.
 */
package com.evrotia.themediytool.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ui.GLScrollView;

public class GLWallpaperFilterScrollerView extends GLScrollView {

	GLWallpaperFilterLinearLayout filterLayout;

	String imagePath = null;

	public GLWallpaperFilterScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(0);
		setupLayout(context);
	}

	public GLWallpaperFilterScrollerView(Context context) {
		this(context, null);
	}

	private void setupLayout(Context context) {
		setBackgroundColor(context.getResources().getColor(
				R.color.wallpaper_store_detail_filtercontainer));
		filterLayout = new GLWallpaperFilterLinearLayout(context);
		this.addView(filterLayout);
	}
	
	public Bitmap getFilteredBitmap(int filterIndex, Bitmap source){
		return filterLayout.getFilteredBitmap(filterIndex, source);
	}
	
	public FilterEffect getFilter(int index){
		return filterLayout.getFilter(index);
	}
	
	public void setChangeListener(FilterSelectionListener l){
		filterLayout.setChangeListener(l);
	}
	
	/**
	 * Thumbnails go back to the default image, and the source is requested at the item size in
	 * both dimensions, with a FilterImageLoadListener built on this view.
	 */
	public void setImagePath(String path) {
		// 根据路径判断是否需要重新加载图片
		if (!path.equals(imagePath)) {
			this.imagePath = path;
			filterLayout.resetImages();
			FilterImageLoadListener listener = new FilterImageLoadListener(this);
			FilterSourceImageLoader.getInstance().loadImage(false, filterLayout.getItemSize(), filterLayout.getItemSize(),
					this.imagePath, listener, null);
		}
	}

	/**
	 * The row is measured at its content width with the width mode given to this view, so it can
	 * be wider than the scroller.
	 */
	protected void onMeasure(int widthSpec, int heightSpec) {
		int hMode = View.MeasureSpec.getMode(widthSpec);
		super.onMeasure(widthSpec, heightSpec);

		int contentWidth = filterLayout.getContentWidth();
		filterLayout.measure(View.MeasureSpec.makeMeasureSpec(contentWidth,
				hMode), heightSpec);
	}

	/**
	 * The row is placed at the origin with its full content width, which is what lets the scroller
	 * scroll.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int nchildWidth = filterLayout.getContentWidth();
		int nchildHeight = filterLayout.getMeasuredHeight();
		filterLayout.layout(0, 0, nchildWidth, nchildHeight);
	}
}
