/*
 * Panel that holds the filter scroller row and a filter button. Calls for filters, filtered
 * bitmaps, the change listener and the image path are passed to the scroller found in
 * onFinishInflate. If the scroller was not found, the getters return null and the listener setter
 * does nothing. Showing or hiding can slide the panel by its own height over 200 ms, and the
 * listener attached to the slide sets the indicator view's visibility when the slide ends.
 */
package com.evrotia.themediytool.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.animation.TranslateAnimation;
import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.themediytool.R;

/**
 * 精品壁纸滤镜效果容器view
 *
 */
public class GLWallpaperFilterContainer extends GLRelativeLayout implements
		GLView.OnClickListener {

	private GLWallpaperFilterScrollerView scrollerView;
	private GLView filterButton;
	private GLImageView openButton;
	private GLImageView closeButton;
	/**
	 * Package-visible so the animation listeners can change its visibility; it may be null.
	 */
	GLImageView indicatorView;
	
	private FilterCallback filterListener;
	
	public GLWallpaperFilterContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GLWallpaperFilterContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLWallpaperFilterContainer(Context context) {
		this(context, null);
	}

	public void setIndicatorView(GLImageView indicator) {
		indicatorView = indicator;
	}
	
	public Bitmap getFilteredBitmap(int filterIndex, Bitmap source){
		return (scrollerView != null ? scrollerView.getFilteredBitmap(filterIndex, source) : null);
	}
	
	public FilterEffect getFilter(int filterIndex){
		return scrollerView != null ? scrollerView.getFilter(filterIndex) : null;
	}
	
	public void setFilterChangeListener(FilterSelectionListener l){
		if(scrollerView != null){
			scrollerView.setChangeListener(l);
		}
	}
	
	/**
	 * Visibility changes at once; the slide, if one is requested, plays afterwards.
	 */
	public void setVisibleAnimated(boolean visibility, boolean animated) {
		super.setVisible(visibility);
		if (animated) {
			if (visibility) {
				animateIn();
			} else {
				animateOut();
			}
		}
	}

	public void animateIn() {
		// Slides up from one panel height below into place; when the slide ends, the indicator is
		// hidden.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, getHeight(), 0);
		translateAnim.setDuration(200);
		translateAnim.setAnimationListener(new ContainerHideListener(this));
		startAnimation(translateAnim);
	}

	public void animateOut() {
		// Slides down from its place by one panel height; when the slide ends, the indicator is
		// shown.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, getHeight());
		translateAnim.setDuration(200);
		translateAnim.setAnimationListener(new ContainerShowListener(this));
		startAnimation(translateAnim);
	}

	/**
	 * From ACTION_DOWN until ACTION_UP or ACTION_CANCEL, parents are asked not to intercept, so
	 * the whole gesture reaches this panel and its row.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				requestDisallowInterceptTouchEvent(true);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:{
				requestDisallowInterceptTouchEvent(false);
				break;
			}
			default:
				break;
		}
		
		return super.dispatchTouchEvent(event);
	}

	
	
	/**
	 * The open and close images are looked up inside the filter button, not in the panel itself.
	 */
	protected void onFinishInflate() {
		filterButton = findViewById(R.id.wallpaper_filter_button);
		openButton = (GLImageView) filterButton.findViewById(R.id.wallpaper_filter_button_open);
		closeButton = (GLImageView) filterButton.findViewById(R.id.wallpaper_filter_button_close);
		filterButton.setOnClickListener(this);
		scrollerView = (GLWallpaperFilterScrollerView) findViewById(R.id.wallpaper_filter_scrollerview);
	}

	public void setImagePath(String path) {
		scrollerView.setImagePath(path);
	}

	/**
	 * Tapping the filter button hides the panel with the slide-down.
	 */
	public void onClick(GLView v) {
		switch(v.getId()) {
			case R.id.wallpaper_filter_button:
				setVisibleAnimated(false, true);
				break;
		}
	}

	public void setOnFilterSelectListener(FilterCallback listener) {
		filterListener = listener;
	}
	
}
