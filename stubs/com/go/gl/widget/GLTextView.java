// Stand-in for the GL view toolkit: the GL text view. An Android TextView, kept off the view
// tree, takes the text, its XML attributes, measures it and draws it.
package com.go.gl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

public class GLTextView extends GLView {

	private final TextView mText;

	public GLTextView(Context context) {
		this(context, null);
	}

	public GLTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = new TextView(context, attrs);
		// this view draws the background itself
		mText.setBackground(null);
		// TextView reads its layout params when its text changes after a layout
		mText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		mText.setText(text);
		changed();
	}

	public void setEllipsize(TextUtils.TruncateAt where) {
		mText.setEllipsize(where);
		changed();
	}

	public void setSingleLine() {
		mText.setSingleLine();
		changed();
	}

	public void setTextColor(int color) {
		mText.setTextColor(color);
		changed();
	}

	public void setTextSize(float size) {
		mText.setTextSize(size);
		changed();
	}

	public void setGravity(int gravity) {
		mText.setGravity(gravity);
		changed();
	}

	private void changed() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mText.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		mText.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(mText.getMeasuredWidthAndState(), mText.getMeasuredHeightAndState());
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		if (mText.getWidth() != getWidth() || mText.getHeight() != getHeight()) {
			mText.layout(0, 0, getWidth(), getHeight());
		}
		// the view tree's pre-draw step and a parent's scroll offset, which this TextView is kept
		// off: a single line is scrolled into view from the middle of a very wide layout
		mText.getViewTreeObserver().dispatchOnPreDraw();
		Canvas c = canvas.getCanvas();
		int saved = c.save();
		c.translate(-mText.getScrollX(), -mText.getScrollY());
		mText.draw(c);
		c.restoreToCount(saved);
	}
}
