/*
 * Horizontal row of filter thumbnails, one per filter, with the original-image entry at index 0.
 * The filter list comes from FilterManager at construction. A FilterImageLoader with a
 * LayoutImageProvider built on this layout fills the thumbnails once a source bitmap is set.
 * Tapping a thumbnail highlights it and reports its index to the change listener, while
 * getFilteredBitmap applies a filter to a full image. The first layout pass and each
 * setSourceBitmap reset the loader window to one page holding every child, then select index 0.
 */
package com.evrotia.themediytool.ui.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;
import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterManager;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

import java.util.List;

public class GLWallpaperFilterLinearLayout extends GLLinearLayout implements
		GLView.OnClickListener {

	private FilterManager filterManager;
	private FilterImageLoader filterAdapter;
	private Bitmap sourceBitmap;
	private Drawable defaultDrawable;
	private int itemPadding;
	private int itemSize;
	private int contentWidth;
	/**
	 * Index last passed to selectFilter; it starts at 0.
	 */
	private int selectedIndex;
	private FilterSelectionListener changeListener;
	/**
	 * Cleared after the first onLayout, which sets the loader window and the initial selection.
	 */
	private boolean firstLayout = true;
	private List<FilterEffect> filters;

	public GLWallpaperFilterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public GLWallpaperFilterLinearLayout(Context context) {
		this(context, null);
	}

	private void initViews(Context context) {
		itemSize = (int) getResources().getDimension(R.dimen.wallpaper_store_detail_filter_editview_hw);
		itemPadding = (int) getResources().getDimension(R.dimen.wallpaper_store_detail_filter_editview_padding);
		defaultDrawable = loadDefaultDrawable();
		initFilters();
		addFilterViews(context);
	}

	private Drawable loadDefaultDrawable() {
		return GlobalState.getAppContext().getResources().getDrawable(R.mipmap.wallpaper_detail_filter_default);
	}

	/**
	 * Children are placed left to right, itemPadding apart, with itemPadding before the first. y
	 * is worked out from b and itemSize; for example, b 140 and itemSize 100 give y 20.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = itemPadding;
		int y = (b - itemSize) / 2;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			GLView imageView = getChildAt(i);
			imageView.layout(x, y, x + imageView.getMeasuredWidth(), y
					+ imageView.getMeasuredHeight());
			x += imageView.getMeasuredWidth() + itemPadding;
		}

		if(firstLayout){
			firstLayout = false;
			refresh();
			selectFilter(0, false);
		}

	}

	private void initFilters() {
		if (filterManager == null && !FilterManager.disabled) {
			filterManager = FilterManager.getInstance(mContext);
		}

		if (filterAdapter == null && !FilterManager.disabled) {
			filterAdapter = new FilterImageLoader(
					R.mipmap.wallpaper_detail_filter_default);
			filterAdapter.setBitmapProvider(new LayoutImageProvider(this));
		}

		// Filters are loaded only once. The original-image entry is inserted at index 0 of the
		// list the manager returns, so child i matches filter i.
		if (filterManager != null && (filters == null || filters.isEmpty())) {
			// With FilterManager.disabled set there is no filter manager, so the row stays empty.
			filters = filterManager.getFilters(0);
			FilterEffect filterEffect = new FilterEffect(0,
					R.string.filter_type_original, new int[]{703, 716});
			filterEffect.setTitleResId(R.string.filter_type_original);
			filters.add(0, filterEffect);
		}
	}

	private void addFilterViews(Context context) {
		if (filters != null && !filters.isEmpty()) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					itemSize, itemSize);
			int length = filters.size();
			for (int i = 0; i < length; i++) {
				GLWallpaperFilterImageView view = new GLWallpaperFilterImageView(
						context);
				view.setLayoutParams(layoutParams);
				// The tag holds the filter index that onClick reads back.
				view.setTag(i);
				view.setImageDrawable(defaultDrawable);
				view.setCropToPadding(true);
				view.setOnClickListener(this);
				addView(view);
			}
			// Matches the spacing used in onLayout. For example, 5 items of 100 with padding 10
			// give 5 * 110 + 10 = 560.
			contentWidth = getChildCount() * (itemSize + itemPadding)
					+ itemPadding;
		}
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public int getItemSize() {
		return itemSize;
	}

	/**
	 * Sets one page that covers every child, so loadView accepts positions 0 to childCount - 1.
	 */
	public void refresh() {
		if (filters != null) {
			setLoaderStartIndex(0);
			setLoaderPageSize(getChildCount());
			setLoaderItemCount(getChildCount());
		}
	}

	/**
	 * Renders one thumbnail from sourceBitmap and returns null when there is no usable source or
	 * no filters. The type 0 entry returns the source itself. Any other filter has its shared
	 * FilterEffect's bitmap set before it is applied, and an out-of-memory error gives null.
	 */
	final Bitmap renderFilter(int filterIndex) {
		if (sourceBitmap != null && !sourceBitmap.isRecycled() && filters != null && !filters.isEmpty()) {
			Bitmap resultBitmap = null;
			FilterEffect f = filters.get(filterIndex);
			if (f.getType() == 0) {
				resultBitmap = sourceBitmap;
			} else {
				f.bitmap = sourceBitmap;
				try{
					resultBitmap = filterManager.applyFilter(f);
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
					resultBitmap = null;
				}
			}
			
			if (resultBitmap == sourceBitmap) {
				Log.d("filter", "equals: " + filterIndex);
			}
			return resultBitmap;
		} else {
			return null;
		}

	}

	/**
	 * Unlike renderFilter, the bitmap is set on a copy, so the listed filter is left alone. An
	 * index out of range gives null, and the type 0 entry returns source itself.
	 */
	public Bitmap getFilteredBitmap(int filterIndex, Bitmap source){
		Bitmap filteredBitmap = null;
		if(filters != null && filterIndex >= 0 && filterIndex < filters.size()){
			FilterEffect f = filters.get(filterIndex);
			FilterEffect newf = f.copy();
			if (f.getType() == 0) {
				// 原图不做处理
				filteredBitmap = source;
			} else {
				newf.bitmap = source;
				try{
					filteredBitmap = filterManager.applyFilter(newf);
				}catch (OutOfMemoryError e) {
					e.printStackTrace();
					filteredBitmap = null;
				}
			}
		}
		return filteredBitmap;
	}
	
	/**
	 * Puts the default resource on every thumbnail while a new source image is being fetched.
	 */
	public void resetImages(){
		for(int i = 0; i < this.getChildCount(); i++){
			if(getChildAt(i) instanceof GLWallpaperFilterImageView){
				((GLWallpaperFilterImageView)getChildAt(i)).setImageResource(R.mipmap.wallpaper_detail_filter_default);
			}
		}
	}
	
	/**
	 * The order matters here. clearCache zeros the page window, refresh sets it again, and only
	 * then is loadView called for each child, since loadView ignores positions outside the window.
	 */
	public void setSourceBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
		if (filterAdapter != null) {
			filterAdapter.clearCache();
		}
		refresh();
		selectFilter(0, false);
        
		for(int i = 0; i < this.getChildCount(); i++){
			if(getChildAt(i) instanceof GLWallpaperFilterImageView){
				if (filterAdapter != null) {
					GLWallpaperFilterImageView view = (GLWallpaperFilterImageView) getChildAt(i);
					filterAdapter.loadView(view, i);
				}
			}
		}
	}

	public void setLoaderStartIndex(int startIndex) {
		filterAdapter.setStartIndex(startIndex);
	}

	public void setLoaderPageSize(int pageSize) {
		filterAdapter.setPageSize(pageSize);
	}

	public void setLoaderItemCount(int itemCount) {
		filterAdapter.setItemCount(itemCount);
	}

	/**
	 * Returns null when the list is null or the index is past its end.
	 */
	public FilterEffect getFilter(int index) {
		return filters != null && filters.size() > index ? filters.get(index)
				: null;
	}

	/**
	 * The listener is told before the highlights change. Only the child at index is highlighted,
	 * so an index outside the row clears every highlight.
	 */
	public void selectFilter(int index, boolean resetThumbnails) {
		if (changeListener != null) {
			changeListener.onPositionSelected(index);
		}

		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof GLWallpaperFilterImageView) {
				GLWallpaperFilterImageView childView = (GLWallpaperFilterImageView) getChildAt(i);
				if(resetThumbnails){
					// With resetThumbnails set, every thumbnail goes back to the default image before
					// highlighting.
					childView.setImageDrawable(defaultDrawable);
				}
				if (i == index) {
					childView.setHighlighted(true);
				} else {
					childView.setHighlighted(false);
				}
			}
		}

		selectedIndex = index;
	}

	@Override
	public void onClick(GLView v) {
		// Tapping the thumbnail that is already selected is ignored, so the listener is not
		// notified again.
		int index = (Integer)v.getTag();
		if (index == selectedIndex) {
			return;
		}

		selectFilter(index, false);
	}

	public void setChangeListener(FilterSelectionListener changeListener) {
		this.changeListener = changeListener;
	}

}
