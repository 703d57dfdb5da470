package com.go.gl.graphics.ext.texturecache;

import android.graphics.Bitmap;

class SecondaryCache$Task implements Runnable {

	final SecondaryCache owner;
	boolean cancelled;
	ImageLoader loader;

	SecondaryCache$Task(SecondaryCache body, ImageLoader loader) {
		owner = body;
		cancelled = false;
		this.loader = loader;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		synchronized (owner) {
			if (!owner.backgroundLoadEnabled
					|| owner.cacheFull
					|| !owner.accessOrder.containsKey(loader)
					|| owner.bitmapCache.containsKey(loader)) {
				owner.runningTasks.remove(loader);
				return;
			}
		}

		Bitmap bitmap = null;
		// Skips the decode if cancelled while queued.
		if (!cancelled) {
			bitmap = loader.loadBitmap();
		}

		synchronized (owner) {
			if (cancelled) {
				// A cancelled load has no owner, so its bitmap is recycled here.
				if (null != bitmap) {
					bitmap.recycle();
				}
			} else {
				if (owner.accessOrder.containsKey(loader) && bitmap != null) {
					int length = bitmap.getRowBytes() * bitmap.getHeight();
					// E.g. size 900 plus 200 over max 1000: the bitmap is dropped rather than
					// evicting others.
					if (owner.bitmapCache.size() + length > owner.bitmapCache
							.maxSize()) {
						// No room left: stop background loading until an entry is removed
						owner.cacheFull = true;
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					} else {
						owner.accessOrder.remove(loader);
						owner.bitmapCache.put(loader, bitmap);
					}
				}
			}
			// A cancelled or failed load leaves the queue, so it is not scheduled again at once.
			if (cancelled || bitmap == null) {
				owner.accessOrder.remove(loader);
			}
			// Always cleared so waiters stop polling.
			owner.runningTasks.remove(loader);
		}
		// Called outside the lock to start the next pending load.
		owner.scheduleLoadTask();
	}
}
