/*
 * Full-area spinner that draws one drawable centred and rotated, moving 5 degrees per frame and
 * asking for another frame after each draw, so it keeps turning while it is drawn. show loads the
 * drawable and picks the background, and hide releases it; a bar shown as pending only closes when
 * hide is called with finish set to true. It consumes touch-down events, so taps do not reach
 * views beneath it.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.GLDrawable;
import com.go.gl.view.GLRelativeLayout;
import com.evrotia.themediytool.R;

public class GLProgressBar extends GLRelativeLayout {
    /** 当前旋转角度 */
    private int rotation = 0;

    private GLDrawable drawable;

    /**
     * When true, hide(false) leaves the bar showing; only hide(true) closes it and clears the
     * flag.
     */
    private boolean pending;

    public GLProgressBar(Context context) {
        super(context);
        init();
    }

    public GLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLProgressBar(Context context, AttributeSet attrs, int Style) {
        super(context, attrs, Style);
        init();
    }

    /**
     * <br>功能简述:初始化信息
     */
    private void init() {
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        // 每次绘制旋转5度
        rotation += 5;
        // Wraps at 360, e.g. 355 + 5 becomes 0, so the angle stays between 0 and 355.
        if (rotation >= 360) {
            rotation = 0;
        }
        int saveCount = canvas.save();
        // Centres the drawable: a 48 px drawable in a 480 px wide bar is offset 216 px, then
        // turned about its own centre at (24, 24).
        canvas.translate((getWidth() - drawable.getIntrinsicWidth()) / 2, (getHeight() - drawable.getIntrinsicHeight()) / 2);
        canvas.rotate(rotation, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
        // Each draw schedules the next one, which drives the rotation without a timer.
        invalidate();
    }

    /**
     * <br>功能简述:显示进度条，并设置是否有背景
     */
    public void show(boolean hasBackground, boolean isPending) {
        pending = isPending;
        showWithBackground(hasBackground);
    }

    private void showWithBackground(boolean hasBackground) {
        // While already visible nothing changes here, not even the background; the drawable is
        // reloaded if an earlier dismiss dropped it.
        if (!isVisible()) {
            if (hasBackground) {
                setBackgroundColor(Color.parseColor("#B2ffffff"));
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
            if (drawable == null) {
                drawable = GLDrawable.getDrawable(getResources(), R.mipmap.progress_drawable);
            }
            rotation = 0;
            setVisible(true);
        }
    }

    public void hide(boolean finish) {
        if (pending) {
            if (finish) {
                dismiss();
                pending = false;
            }
        } else {
            dismiss();
            pending = false;
        }
    }

    private void dismiss() {
        if (isVisible()) {
            setVisible(false);
            // The drawable is released on hide, so dispatchDraw relies on show having run before
            // the bar is drawn again.
            if (drawable != null) {
                drawable.clear();
                drawable = null;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
