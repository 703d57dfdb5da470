// Stand-in for the GL view toolkit: what loads one bitmap for the texture cache.
package com.go.gl.graphics.ext.texturecache;

import android.graphics.Bitmap;

public interface ImageLoader {
	Bitmap loadBitmap();
}
