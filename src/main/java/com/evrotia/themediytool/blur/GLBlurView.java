/*
 * A blur view that draws one replaceable content object, centered and scaled to cover the whole
 * view. Replacing the content releases the old content's GL references and invalidates the view so
 * that the scene is drawn again.
 */
package com.evrotia.themediytool.blur;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.ext.filter.BlurView;

/**
 * 模糊视图
 */
public class GLBlurView extends BlurView {

    private BlurContent content;

    public GLBlurView(Context context) {
        this(context, null);
    }

    public GLBlurView(Context context, AttributeSet attrs) {
        super(context, attrs, false, true, 50, 8.1f, true);
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawScene(GLCanvas canvas) {
        if (content != null) {
            int saveCount = canvas.save();
            // Moves the content's center onto the view's center. For example, a view 1080 wide
            // with content 540 wide gives an offset of (1080-540)/2 = 270.
            canvas.translate((int) ((getWidth() - content.getContentWidth()) / 2f),
                    (int) ((getHeight() - content.getContentHeight()) / 2f));
            // The larger ratio makes the content cover the view and crops the other axis. For
            // example, a 1080x1920 view with 540x1200 content gives max(2.0, 1.6) = 2.0.
            float ratio = Math.max(getWidth() * 1.0f / content.getContentWidth(), getHeight()
                    * 1.0f / content.getContentHeight());
            // Scaling about the content's center keeps the centering from the translate step.
            canvas.scale(ratio, ratio, content.getContentWidth() / 2f, content.getContentHeight()
                    / 2f);
            content.drawContent(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public void setContent(BlurContent c) {
        // Setting the same object again does nothing, so content that is still shown is not
        // released.
        if (content != c) {
            if (content != null) {
                content.releaseContent(getGLRootView());
            }

            content = c;
            invalidateContent();
        }
    }
}
