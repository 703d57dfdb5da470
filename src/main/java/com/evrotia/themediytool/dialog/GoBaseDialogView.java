/*
 * A LinearLayout shell for dialogs that inflates a common layout into itself and exposes its top
 * image and close button to subclasses. Measuring clamps the top image's height between two
 * dimension resources, and the upper limit grows in landscape. Drawing runs after the children. A
 * nine-patch shadow bitmap is drawn with DST_OUT, which erases a strip along the top of what the
 * children drew, and then the close drawable is painted over everything. Both drawing steps share
 * bounds that updateDrawRects computes from the current measured size.
 */
package com.evrotia.themediytool.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.themediytool.R;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.evrotia.themediytool.utils.DisplayUtils2;

public class GoBaseDialogView extends LinearLayout {

    protected ImageView topImage;

    protected ImageView closeButton;

    private int minTopHeight;

    private int maxTopHeight;

    /**
     * Bitmap shown in the top image; dispatchDraw makes the shadow cut-out only while it is
     * non-null, and updateDrawRects computes bounds only then.
     */
    private Bitmap topBitmap;

    private Bitmap shadowBitmap;

    /**
     * Painted by dispatchDraw over the children; it starts as the close button's own drawable, and
     * setCloseDrawable can swap it.
     */
    private Drawable closeDrawable;

    private Rect topRect;

    /**
     * Strip along the top, inset 24dp on each side and 6.7dp high, where the shadow nine-patch
     * erases content.
     */
    private Rect shadowRect;

    public GoBaseDialogView(Context context) {
        this(context, null);
    }

    public GoBaseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Decoded once here; each draw wraps it in a new NinePatch built from its chunk.
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dialogs_ad_mark_outside);
        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.go_base_dialog_layout, this);
        topImage = (ImageView) findViewById(R.id.dialog_top_image);
        closeButton = (ImageView) findViewById(R.id.dialog_close_img);
        closeDrawable = closeButton.getDrawable();
        maxTopHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
        minTopHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);

        View rootView = findViewById(R.id.root_view);
        // Sets the side padding to 10dp and lifts the top padding 6dp above the layout's value;
        // the bottom padding stays as inflated.
        rootView.setPadding(DisplayUtils.dipToPx(10), rootView.getPaddingTop()
                - DisplayUtils.dipToPx(6), DisplayUtils.dipToPx(10), rootView.getPaddingBottom());

    }

    public void setTopImage(int res) {
        // If decoding throws, the exception is only logged, and topBitmap keeps its previous
        // value, which is then set on the image again.
        try {
            topBitmap = BitmapFactory.decodeResource(getResources(), res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        topImage.setImageBitmap(topBitmap);
    }

    public void setTopImage(Bitmap topBitmap) {
        // A null or recycled bitmap is ignored, and the current image and topBitmap stay as they
        // were.
        if (topBitmap != null && !topBitmap.isRecycled()) {
            this.topBitmap = topBitmap;
            topImage.setImageBitmap(this.topBitmap);
            invalidate();
        }
    }

    public void setCloseDrawable(int res) {
        // -1 keeps the current drawable. Only the drawable that dispatchDraw paints changes; the
        // close button's own image does not.
        if (res != -1) {
            closeDrawable = getResources().getDrawable(res);
        }
    }

    private void updateDrawRects() {
        // Without a top bitmap nothing is recomputed: the rects keep their last values (null
        // before the first update), and the close drawable keeps its bounds.
        if (topBitmap != null) {
            int shadowHeight = DisplayUtils.dipToPx(6.7f);
            int leftPadding = DisplayUtils.dipToPx(24);
            // This is a right edge, not a width. With a measured width of 1000px and 24dp at 48px,
            // the rects span 48 to 952.
            int rightWidth = getMeasuredWidth() - leftPadding;
            int bottomHeight = topImage.getBottom();
            topRect = new Rect(leftPadding, 0, rightWidth, bottomHeight + shadowHeight);
            shadowRect = new Rect(leftPadding, 0, rightWidth, shadowHeight);
            // Pins the close drawable to the top-right of that span, as wide as the close button
            // and reaching down to its bottom edge.
            closeDrawable.setBounds(rightWidth - closeButton.getWidth(), 0, rightWidth, closeButton.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scale = 1;
        // In landscape the upper limit grows by width over height. At 1920x1080 the scale is about
        // 1.78, so a 200px limit becomes 355px after the int conversion in *=.
        if (!DisplayUtils2.isPortrait()) {
            scale = (float) DisplayUtils2.getScreenWidth() / DisplayUtils2.getScreenHeight();
        }
        // Re-read on every measure so that the landscape scaling never compounds across passes.
        maxTopHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_max_height);
        minTopHeight = getResources().getDimensionPixelSize(R.dimen.base_dialog_top_image_min_height);
        maxTopHeight *= scale;
        int ivHeight = topImage.getMeasuredHeight();

        if (ivHeight > maxTopHeight) {
            ivHeight = maxTopHeight;
        }
        // The minimum is applied last, so it wins whenever it exceeds the scaled maximum.
        if (ivHeight < minTopHeight) {
            ivHeight = minTopHeight;
        }
        ViewGroup.LayoutParams lp = topImage.getLayoutParams();
        lp.height = ivHeight;
        // The clamped height reaches the image through setLayoutParams, which requests another
        // layout; this pass keeps the height that was just measured.
        topImage.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Records whether updateDrawRects already ran, so the close-button branch does not run it
        // again.
        boolean drawed = false;
        if (topImage != null && topImage.getVisibility() == View.VISIBLE && topBitmap != null) {
            updateDrawRects();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT keeps the destination only where the source is transparent, so the shadow's
            // opaque pixels erase the children's pixels under them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            NinePatch ninePatch = new NinePatch(shadowBitmap, shadowBitmap.getNinePatchChunk(), null);
            ninePatch.draw(canvas, shadowRect, paint);
            paint.setXfermode(null);
            drawed = true;
        }
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            if (!drawed) {
                updateDrawRects();
            }
            // Painted after the children and after the cut-out, so it stays visible on top of the
            // erased strip.
            closeDrawable.draw(canvas);
        }
    }
}
