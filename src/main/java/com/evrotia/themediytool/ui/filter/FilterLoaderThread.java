/*
 * Background HandlerThread that does the bitmap work for one FilterImageLoader. Each message 0
 * collects the owner's pending positions, asks the provider for each bitmap and stores the result,
 * then posts message 2 back to the owner's handler.
 */
package com.evrotia.themediytool.ui.filter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

/**
 * Thread that executes bitmap loading off the UI thread.
 */
class FilterLoaderThread extends HandlerThread implements Handler.Callback {
	private Handler handler;

    final FilterImageLoader owner;
    private final ArrayList<Integer> pendingIndexes = new ArrayList<Integer>();

    public FilterLoaderThread(FilterImageLoader owner, int priority) {
    	super("ScreenEditImageLoader", priority);
        this.owner = owner;
    }

    /**
     * The handler is created on first use. HandlerThread.getLooper blocks until a started thread
     * has its looper, so the thread must be started before this is called.
     */
    public void requestLoad() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        handler.sendEmptyMessage(0);
    }

    public boolean handleMessage(Message msg) {
        loadPendingBitmaps();
        // tell the loader that the loaded bitmaps are ready
        owner.handler.sendEmptyMessage(2);

        return true;
    }

    private void loadPendingBitmaps() {
        owner.collectPendingIndexes(pendingIndexes);
        if (pendingIndexes.size() == 0) {
            return;
        }

        for (int i = 0; i < pendingIndexes.size(); i++) {
            int position = pendingIndexes.get(i);
            Bitmap bitmap = null;
            
            // With no provider, or after release, null is stored, which marks the position as done
            // with the default image.
            if(owner.bitmapProvider != null && !owner.released){
            	bitmap = owner.bitmapProvider.getBitmap(position);
            }
            
            owner.storeBitmap(position, bitmap);
        }
    }

}
