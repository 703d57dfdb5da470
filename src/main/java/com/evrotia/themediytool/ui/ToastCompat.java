/*
 * Builds toasts whose message view is replaced by a new, centred TextView that keeps the original
 * text colours, and shows each toast at most once. Off the main thread, makeToast returns an empty
 * wrapper whose show does nothing.
 */
package com.evrotia.themediytool.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * <br>类描述: Toast兼容类，重新创建Toast中的文字视图
 */
@SuppressLint("ShowToast")
public class ToastCompat {
    private Toast toast = null;

    public ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public ToastCompat() {

    }

    /**
     * 
     * @param context
     * @param text
     * @param duration
     */
    public static ToastCompat makeToast(Context context, CharSequence text, int duration) {
        ToastCompat result = null;
        // Only the main looper builds a real Toast; any other thread, including one with no
        // looper, gets an empty wrapper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast toast = Toast.makeText(context, text, duration);
            // Any failure during the rebuild, such as params that are not LinearLayout params, is
            // swallowed, and the toast keeps whatever views it had at that point.
            try {
                toast.getView().setBackgroundResource(android.R.drawable.toast_frame);
                TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
                if (tv != null) {
                    // The old params are reused for the new view, with horizontal centring added.
                    ViewGroup.LayoutParams params = tv.getLayoutParams();
                    ((ViewGroup) toast.getView()).removeView(tv);
                    ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
                    TextView newTv = new TextView(context);
                    ColorStateList colors = tv.getTextColors();
                    if (colors != null) {
                        newTv.setTextColor(colors);
                    }
                    ((ViewGroup) toast.getView()).addView(newTv, params);
                    newTv.setText(text);
                }
            } catch (Exception e) {

            }
            result = new ToastCompat(toast);
        } else {
            result = new ToastCompat();
        }
        return result;
    }

    public void show() {
        if (toast != null) {
            toast.show();
            // Dropped after showing, so a second call to show does nothing.
            toast = null;
        }
    }
}
