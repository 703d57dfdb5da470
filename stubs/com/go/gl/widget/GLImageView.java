// Stand-in for the GL view toolkit: the GL image view. An Android ImageView, kept off the view
// tree, takes the image, its XML attributes, measures it and draws it.
package com.go.gl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

public class GLImageView extends GLView {

	private final ImageView mImage;

	public GLImageView(Context context) {
		this(context, null);
	}

	public GLImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mImage = new ImageView(context, attrs, defStyle);
		// this view draws the background itself
		mImage.setBackground(null);
	}

	public void setImageDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
		changed();
	}

	public void setImageResource(int resId) {
		mImage.setImageResource(resId);
		changed();
	}

	public void setImageBitmap(Bitmap bitmap) {
		mImage.setImageBitmap(bitmap);
		changed();
	}

	public void setCropToPadding(boolean cropToPadding) {
		mImage.setCropToPadding(cropToPadding);
		changed();
	}

	private void changed() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mImage.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		mImage.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mImage.getMeasuredWidthAndState(), mImage.getMeasuredHeightAndState());
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		if (mImage.getWidth() != getWidth() || mImage.getHeight() != getHeight()) {
			mImage.layout(0, 0, getWidth(), getHeight());
		}
		mImage.draw(canvas.getCanvas());
	}
}
