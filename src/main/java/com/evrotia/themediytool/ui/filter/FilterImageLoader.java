/*
 * Loads filter preview bitmaps for image views on a background thread and keeps them in a cache
 * keyed by position. loadView shows a cached bitmap at once, or records the view in viewIndexMap
 * and posts message 1 to handler. Handling message 1 starts a FilterLoaderThread if there is none
 * yet and asks it to load. That thread collects pending positions, gets bitmaps from the provider,
 * stores them and posts message 2. flushPendingViews then applies whatever is ready and
 * reschedules while views are still waiting. Cache entries move from state 0 (pending) to 1
 * (loading) to 2 (done).
 */
package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.go.gl.widget.GLImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages bitmap loading logic and memory cache for the filter previews as
 * well as submitting loading requests to the corresponding provider.
 */
public class FilterImageLoader implements Handler.Callback {
	 /**
	  * Created on the first message 1 and reused after that; it runs its own looper.
	  */
	 private FilterLoaderThread loaderThread;

	    FilterBitmapProvider bitmapProvider;

	    /**
	     * Bound to the looper of the thread that constructs this loader, so message handling and
	     * flushPendingViews run there while the loader thread only posts to it.
	     */
	    final Handler handler = new Handler(this);

	    /**
	     * Shared with the loader thread, which marks entries during collection and replaces them
	     * in storeBitmap; this is why a concurrent map is used.
	     */
	    private final ConcurrentHashMap<Integer, CacheEntry> cache =
	            new ConcurrentHashMap<Integer, CacheEntry>();

	    /**
	     * Views still waiting for a bitmap, each mapped to the position it should show.
	     */
	    private final ConcurrentHashMap<GLImageView, Integer> viewIndexMap =
	            new ConcurrentHashMap<GLImageView, Integer>();

	    /**
	     * These are page indexes, not item positions: loadView multiplies lastIndex by pageSize,
	     * and onLoadComplete is sent only when firstIndex equals lastIndex.
	     */
	    private int firstIndex;
	    private int lastIndex;
	    private int pageSize;
	    private int itemCount;
	    /**
	     * Stays -1 in this code, so the loader thread takes the priority of the thread that
	     * handles message 1.
	     */
	    private int loaderPriority = -1;

	    /**
	     * Keeps more than one message 1 from being queued before the first one is handled.
	     */
	    private boolean loadPending;
	    private int defaultResId;

	    /**
	     * While set, no load is scheduled or started, storeBitmap drops its bitmap and message 2
	     * skips the flush.
	     */
	    boolean released;

	    public FilterImageLoader(int defaultResId) {
	        this.defaultResId = defaultResId;
	    }

	    /**
	     * Values below 0 are clamped to page 0, and both page indexes are set to the same page.
	     */
	    public void setStartIndex(int start) {
	        if (start < 0) {
	            start = 0;
	        }
	        lastIndex = firstIndex = start;
	    }

	    public void setPageSize(int size) {
	        this.pageSize = size;
	    }

	    public void setItemCount(int count) {
	        this.itemCount = count;
	    }

	    /**
	     * A position is handled only if it lies in page lastIndex, cut off at itemCount. For
	     * example, pageSize 5, itemCount 12 and lastIndex 2 give the range 10 to 11, so position 9
	     * is ignored.
	     */
	    public void loadView(GLImageView view, int position) {
	        int start = lastIndex * pageSize;
	        int end = Math.min(start + pageSize, itemCount);

	        if (position < start || position >= end) {
	            // Outside of the currently displayed page, do nothing
	        } else if (position < 0) {
	            view.setImageResource(defaultResId);
	            viewIndexMap.remove(view);
	        } else if (applyCachedBitmap(view, position)) {
	            viewIndexMap.remove(view);
	        } else {
	            // No ready bitmap: the view now shows the default image and is recorded so that a
	            // later flush can fill it.
	            viewIndexMap.put(view, position);
	            if(!released){
	            	scheduleLoad();
	            }
	        }
	    }

	    /**
	     * A missing entry counts as loaded; only an entry in the page range that is still at state
	     * 0 or 1 makes this false.
	     */
	    public boolean isPageLoaded(int currentPage) {
	        int start = currentPage * pageSize;
	        int end = Math.min(start + pageSize, itemCount);

	        for (int position = start; position < end; position++) {
	            CacheEntry cacheEntry = cache.get(position);
	            // still pending or loading
	            if (cacheEntry != null &&
	                    (cacheEntry.state == 0 || cacheEntry.state == 1)) {
	                return false;
	            }
	        }

	        return true;
	    }

	    /**
	     * Returns true when the view got its final image: either a live bitmap, or the default
	     * image when the load produced null. A soft reference that has been cleared is dropped.
	     * That case, and any missing or unfinished entry, ends with the default image and state 0,
	     * so the loader collects the position again; an entry that was marked loading also goes
	     * back to pending here.
	     */
	    private boolean applyCachedBitmap(GLImageView view, int position) {
	        CacheEntry cacheEntry = cache.get(position);
	        if (cacheEntry == null) {
	            cacheEntry = new CacheEntry();
	            cache.put(position, cacheEntry);
	        } else {
	            if (cacheEntry.state == 2) {
	                if (cacheEntry.bitmapRef == null) {
	                    view.setImageResource(defaultResId);
	                    return true;
	                }
	                Bitmap bitmap = cacheEntry.bitmapRef.get();
	                if (bitmap != null) {
	                    view.setImageBitmap(bitmap);
	                    return true;
	                } else {
	                    cacheEntry.bitmapRef = null;
	                }
	            }
	        }

	        view.setImageResource(defaultResId);
	        cacheEntry.state = 0;
	        return false;
	    }

	    /**
	     * Sets the page window to empty, so loadView ignores every position until the page
	     * settings are set again.
	     */
	    public void clearCache() {
	        lastIndex = 0;
	        firstIndex = 0;
	        pageSize = 0;
	        itemCount = 0;
	        viewIndexMap.clear();
	        cache.clear();
	    }

	    private void scheduleLoad() {
	        if (!loadPending) {
	            loadPending = true;
	            handler.sendEmptyMessage(1);
	        }
	    }

	    // 1: start background loading, 2: loaded bitmaps are ready
	    public boolean handleMessage(Message msg) {
	        switch (msg.what) {
	            case 1: {
	                loadPending = false;
	                if(!released){
	                	if (loaderThread == null) {
	                		// With loaderPriority at -1, the thread inherits the priority of the
	                		// thread handling this message.
	                		loaderThread = new FilterLoaderThread(this, loaderPriority == -1 ? Thread.currentThread().getPriority()
	                                : loaderPriority);
	                		loaderThread.start();
	                	}
	                	
	                	loaderThread.requestLoad();
	                }
	                return true;
	            }
	            case 2: {
	            	if(!released){
	            		 flushPendingViews();
	            	}
	               
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * Runs after each background pass. Each view whose position is now ready is filled,
	     * reported to the provider and removed from the map. If any views remain, another pass is
	     * scheduled; otherwise onLoadComplete is sent, but only for a single page with no pending
	     * or loading entries.
	     */
	    private void flushPendingViews() {
	        Iterator<GLImageView> iterator = viewIndexMap.keySet().iterator();
	        while (iterator.hasNext()) {
	        	GLImageView view = iterator.next();
	            int position = viewIndexMap.get(view);
	            if (applyCachedBitmap(view, position)) {
	                if (bitmapProvider != null) {
	                    bitmapProvider.onBitmapReady(position);
	                }
	                iterator.remove();
	            }
	        }
	        if (!viewIndexMap.isEmpty()) {
	            scheduleLoad();
	        } else if (firstIndex == lastIndex && isPageLoaded(firstIndex)) {
	            if (bitmapProvider != null) {
	                bitmapProvider.onLoadComplete();
	            }
	        }
	    }

	    /**
	     * Runs on the loader thread and replaces the old entry with a new one at state 2. A null
	     * bitmap leaves bitmapRef null, which applyCachedBitmap shows as the default image. The
	     * soft reference lets the garbage collector reclaim the bitmap under memory pressure.
	     */
	    void storeBitmap(int position, Bitmap bitmap) {
	    	if(!released){
	    		CacheEntry cacheEntry = new CacheEntry();
	            cacheEntry.state = 2;
	            if (bitmap != null) {
	                cacheEntry.bitmapRef = new SoftReference<Bitmap>(bitmap);
	            }

	            cache.put(position, cacheEntry);
	    	}
	    }

	    /**
	     * Runs on the loader thread. It fills positions with the pending positions of waiting
	     * views and marks each one as loading, so a position shared by two views is listed only
	     * once.
	     */
	    void collectPendingIndexes(ArrayList<Integer> positions) {
	        positions.clear();

	        Collection<Integer> indexes = viewIndexMap.values();
	        Iterator<Integer> iterator = indexes.iterator();
	        while (iterator.hasNext()) {
	            int position = iterator.next();
	            CacheEntry cacheEntry = cache.get(position);
	            
	            if (cacheEntry != null && cacheEntry.state == 0) {
	                cacheEntry.state = 1;
	                positions.add(position);
	            }
	        }
	    }

	    public void setBitmapProvider(FilterBitmapProvider provider) {
	        this.bitmapProvider = provider;
	    }
}
