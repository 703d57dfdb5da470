/*
 * Keeps decoded bitmaps for ImageLoader keys in a byte-bounded LRU or LRFU cache and fills it in
 * the background from accessOrder, a queue of requested loaders. scheduleLoadTask takes the
 * queue's youngest entry, records a Task in runningTasks and runs it on a single-thread executor.
 * Each finished Task schedules the next. A bitmap too large for the remaining budget sets
 * cacheFull, which halts scheduling until remove clears it. Shared state is guarded by locking
 * this instance, which Task also locks.
 */
package com.go.gl.graphics.ext.texturecache;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SecondaryCache {

	private ExecutorService executor;
	AbsCache<ImageLoader, Bitmap> bitmapCache;
	AbsLinkedHashMap<ImageLoader, ImageLoader> accessOrder;

	boolean backgroundLoadEnabled = false;
	boolean cacheFull = false;
	/**
	 * Loaders whose Task is scheduled or running; waiters poll it and cancellation looks up the
	 * Task here.
	 */
	Map<ImageLoader, Task> runningTasks = new ConcurrentHashMap<ImageLoader, Task>();
	
	/**
	 * Any type other than LruType or LrfuType leaves bitmapCache and accessOrder null.
	 */
	SecondaryCache(int maxSize, CacheType cacheType) {
		switch (cacheType) {
		case LruType:
			bitmapCache = new LruTypeCache(this, maxSize);
			accessOrder = new LRULinkedHashMap<ImageLoader, ImageLoader>(
					0, 0.75f, true);
			break;
		case LrfuType:
			bitmapCache = new LrfuTypeCache(this, maxSize);
			accessOrder = new LRFULinkedHashMap<ImageLoader, ImageLoader>(
					0, 0.75f, true);
			break;
		default:
			break;
		}
		executor = Executors.newSingleThreadExecutor();
	}
	
	public void setCacheMemoryMaxSize(final int maxSize) {
		if (bitmapCache != null) {
			bitmapCache.setMaxSize(maxSize);
		}
	}

	public void push(ImageLoader loader) {
		synchronized (this) {
			accessOrder.put(loader, loader);
		}
	}

	/**
	 * A miss also drops the loader from the queue, so it stops being a background-load candidate.
	 */
	public Bitmap get(ImageLoader loader) {
		synchronized (this) {
			Bitmap bitmap = bitmapCache.get(loader);
			if (bitmap == null) {
				accessOrder.remove(loader);
			}
			return bitmap;
		}
	}
	
	/**
	 * Polls every 40 ms while a Task for this loader is registered, at most 25 times (1000 ms),
	 * then reads again through get.
	 */
	public Bitmap getBitmapWaitForLoadTask(ImageLoader loader) {
		// 从缓存中获取
		Bitmap bitmap = bitmapCache.get(loader);
		if (null == bitmap) {
			// 缓存中不存在
			// 当有相同的加载请求，只加载一次，其余加载请求等待同一任务的结果
			long waitTime = 0;
			final long TIMEOUT = 1000;  // 毫秒
			while (waitTime < TIMEOUT && isTaskRunning(loader)) {
				waitTime += 40;
				try {
					// 0.04 秒
					Thread.sleep(40L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// 等待完成或超时
			bitmap = get(loader);
		}
		
		return bitmap;
	}
	
	private boolean isTaskRunning(ImageLoader loader) {
		synchronized (this) {
			return runningTasks.containsKey(loader);
		}
		
	}
	
	public void remove(ImageLoader loader){
		synchronized (this) {
			bitmapCache.remove(loader);
			if(cacheFull){
				cacheFull = false;
			}
		}
	}
	
	public void hit(ImageLoader loader) {
		synchronized (this) {
			accessOrder.get(loader);
		}
	}

	/**
	 * A chain is started only when no task is registered, since a running Task schedules its
	 * successor itself.
	 */
	public void loadTextureBackground() {
		backgroundLoadEnabled = true;

		synchronized (this) {
			if (runningTasks.isEmpty()) {
				scheduleLoadTask();
			}
		}

	}

	final void scheduleLoadTask() {
		synchronized (this) {
			// Every Task ends by calling here, so these checks are what end the chain.
			if (!backgroundLoadEnabled || cacheFull) {
				return;
			}

			if (accessOrder.isEmpty()) {
				return;
			}

			final ImageLoader loader = (ImageLoader) accessOrder.youngest().getKey();
			if (null == loader || executor.isShutdown()) {
				return;
			}

			Task task = new Task(this, loader);
			// Registered before execute so isTaskRunning and loadTextureBackground see the task at
			// once.
			runningTasks.put(loader, task);
			executor.execute(task);
		}
	}

	public void cancelLoadTextureBackground() {
		backgroundLoadEnabled = false;
	}

	/**
	 * The Task keeps loading, but once flagged it recycles its bitmap instead of caching it;
	 * waiters stop polling as soon as it leaves runningTasks.
	 */
	public void clearCacheAndcancelLoadTask(ImageLoader loader) {
		synchronized (this) {
			// 如果该任务正在运行，取消之
			Task task = runningTasks.remove(loader);
			if (task != null) {
				task.cancel();
			}

			Bitmap cacheBitmap = bitmapCache.remove(loader);
			if (cacheBitmap != null) {
				cacheBitmap.recycle();
			}
		}
	}

	public void clear() {
		synchronized (this) {
			if (bitmapCache != null && !bitmapCache.isEmpty()) {
				bitmapCache.evictAll();
			}
		}
	}

	public void release() {
		synchronized (this) {
			if (null != accessOrder) {
				accessOrder.clear();
			}
			if (null != bitmapCache) {
				bitmapCache.evictAll();
			}
		}

		if (executor != null && !executor.isShutdown()) {
			executor.shutdown();
		}
	}

	public void printDebugInfo() {
		accessOrder.printDebugInfo();
		bitmapCache.printDebugInfo();
	}

	static class LrfuTypeCache extends LrfuCache<ImageLoader, Bitmap> {

		final SecondaryCache cache;
		
		public LrfuTypeCache(SecondaryCache cache, int maxSize) {
			super(maxSize);
			this.cache = cache;
		}

		/**
		 * Weighed in bytes, so maxSize is a byte budget; 256 rows of 1024 bytes count as 262144.
		 */
		@Override
		protected int sizeOf(ImageLoader key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	}

	static class LruTypeCache extends LruCache<ImageLoader, Bitmap> {
		
		final SecondaryCache cache;
		
		public LruTypeCache(SecondaryCache cache, int maxSize) {
			super(maxSize);
			this.cache = cache;
		}

		@Override
		protected int sizeOf(ImageLoader key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	}

	static class Task implements Runnable {

		final SecondaryCache owner;
		boolean cancelled;
		ImageLoader loader;

		Task(SecondaryCache body, ImageLoader loader) {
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
				// Re-checked under the lock because state may change between scheduling and
				// running; a loader already cached or no longer queued is skipped.
				if (!owner.backgroundLoadEnabled
						|| owner.cacheFull
						|| !owner.accessOrder.containsKey(loader)
						|| owner.bitmapCache.containsKey(loader)) {
					owner.runningTasks.remove(loader);
					return;
				}
			}

			Bitmap bitmap = null;
			if (!cancelled) {
				// Decoding runs outside the lock so other callers are not blocked during the load.
				bitmap = loader.loadBitmap();
			}

			synchronized (owner) {
				if (cancelled) {
					if (null != bitmap) {
						bitmap.recycle();
					}
				} else {
					if (owner.accessOrder.containsKey(loader) && bitmap != null) {
						int length = bitmap.getRowBytes() * bitmap.getHeight();
						// With size 900000, maxSize 1000000 and a 262144-byte bitmap the sum
						// exceeds the budget, so the bitmap is recycled and the loader stays
						// queued.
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
				owner.runningTasks.remove(loader);
			}
			// Runs after the lock is released to start the next load.
			owner.scheduleLoadTask();
		}
	}
}
