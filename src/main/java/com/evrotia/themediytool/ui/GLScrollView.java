/*
 * Frame that scrolls a single child along one axis with ScrollHelper. onMeasure leaves the child
 * unbounded along the scroll axis, onLayout places it at the origin and gives the helper the
 * viewport and content size, dispatchTouchEvent feeds touches to the helper and cancels the
 * children's gesture once a scroll is under way, and dispatchDraw and computeScroll advance the
 * helper each frame. Children are measured and laid out only when there is exactly one.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLFrameLayout;
import com.evrotia.themediytool.scroll.ScrollHelper;
import com.evrotia.themediytool.scroll.ScrollListener;

public class GLScrollView extends GLFrameLayout implements ScrollListener {

    /**
     * 0 draws without clipping and 1 clips to the scrolled viewport; any other value draws no
     * children.
     */
    private int mClipMode = 0;

    /**
     * 0 scrolls horizontally and any other value vertically; setOrientation also passes the change
     * to the helper.
     */
    protected int orientation = 1;

    protected ScrollHelper scrollHelper = null;

    /**
     * When true, events reach children while no scroll runs and are still reported as consumed
     * even if no child handles them.
     */
    protected boolean consumeTouch = true;
    /**
     * When true, a touch-down stops a running fling before the helper sees the event.
     */
    protected boolean cancelFlingOnDown = false;
    protected boolean scrollEnabled = false;

    public GLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollHelper();
    }

    public GLScrollView(Context context) {
        super(context);
        initScrollHelper();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (scrollHelper != null) {
            scrollHelper.setOrientation(this.orientation);
        }
    }

    private void initScrollHelper() {
        scrollHelper = new ScrollHelper(getApplicationContext(), this);
        scrollHelper.setOrientation(orientation);
        scrollHelper.setFriction(0.3f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 1) {
            int w = 0;
            int h = 0;

            // 0为横向滚动，否则为纵向滚动
            if (orientation == 0) {
                w = getChildAt(0).getMeasuredWidth();
                // Horizontal: the child keeps its measured width and takes the view's height.
                h = b - t;
            } else {
                w = r - l;
                h = getChildAt(0).getMeasuredHeight();
            }
            getChildAt(0).layout(0, 0, w, h);
            // The content height is at least the view height, e.g. a 300 px child in a 500 px view
            // reports 500, so short content still gives a valid range.
            scrollHelper.setSize(getWidth(), getHeight(), w, Math.max(h, getHeight()));

        }
    }

    @Override
    protected void onMeasure(int WidthMeasureSpec, int HeightMeasureSpec) {
        int width = View.MeasureSpec.getSize(WidthMeasureSpec);
        int height = View.MeasureSpec.getSize(HeightMeasureSpec);

        if (orientation == 0) {
            // Along the scroll axis the child may grow up to Integer.MAX_VALUE, while this view
            // keeps the size its parent gave.
            WidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, View.MeasureSpec.AT_MOST);
        } else {
            HeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, View.MeasureSpec.AT_MOST);
        }

        if (getChildCount() == 1) {
            getChildAt(0).measure(WidthMeasureSpec, HeightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        boolean result = true;
        boolean scrollFinished = scrollHelper.isFinished();
        // An up or cancel with no scroll running goes straight to the children, so a plain tap
        // ends normally; the helper does not see it.
        if (evt.getAction() == MotionEvent.ACTION_UP && scrollFinished
                || evt.getAction() == MotionEvent.ACTION_CANCEL && scrollFinished) {
            result = super.dispatchTouchEvent(evt);
        } else {
            if (cancelFlingOnDown && evt.getAction() == MotionEvent.ACTION_DOWN) {
                scrollHelper.abortAnimation();
            }
            scrollHelper.onTouchEvent(evt, evt.getAction());
            if (!scrollHelper.isFinished()) {
                // 发一个cancelEvent给子控件
                if (!scrollFinished) {
                    evt.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(evt);
                }
                invalidate();
            } else {
                // With no scroll running, children get the event and the result is true if they
                // handle it or consumeTouch is set.
                result = super.dispatchTouchEvent(evt) | consumeTouch;
            }
        }
        return result;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {

        if (mClipMode == 0) {
            super.dispatchDraw(canvas);
        } else if (mClipMode == 1) {
            int i = canvas.save();
            canvas.clipRect(0f, getScrollY(), getWidth() + getScrollX(), getHeight() + getScrollY());

            super.dispatchDraw(canvas);
            canvas.restoreToCount(i);
        }

        // Lets the helper step after the children draw; invalidating while it is not finished
        // keeps frames coming until the scroll settles.
        scrollHelper.onDraw();
        if (!scrollHelper.isFinished()) {
            invalidate();
        }

    }

    @Override
    public void onScrollChanged(int oldx, int oldy) {
    }

    @Override
    public void computeScroll() {
        scrollHelper.computeScroll();
    }

    @Override
    public void onScrollStart(int dx) {
    }

    @Override
    public void onScrollFinish(int dy) {
    }

}
