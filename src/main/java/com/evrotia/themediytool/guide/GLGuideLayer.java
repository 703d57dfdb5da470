/*
 * Runs a one-time guide for the theme edit menu. The first time the menu is toggled open, it opens
 * the edit container's menu itself and schedules a handler message that closes it 3 seconds later.
 * After that, opening shows a fading arrow at the left edge, and closing hides it. Two preference
 * flags make each hint one-shot: "key_guide_is_show_edit_menu" covers the auto-open, and
 * "key_guide_is_show_edit_menu_arrow" covers the arrow, which is cleared when a menu action
 * reports a dismissal.
 */
package com.evrotia.themediytool.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.preferences.PreferenceHelper;
import com.evrotia.themediytool.ui.GLThemeEditContainer;
import com.evrotia.themediytool.utils.DisplayUtils;

public class GLGuideLayer extends GLFrameLayout implements GuideCallback {

	/**
	 * Runs on the main looper; message 0 carries the edit container whose menu it closes.
	 */
	private Handler handler = new GuideHandler(this, Looper.getMainLooper());

	private PreferenceHelper prefs;

	private GLImageView arrowView;

	public GLGuideLayer(Context context) {
		super(context);
		prefs = PreferenceHelper.getInstance("theme_diy_tool_guide_pref");
	}

	private void showArrowIfNeeded() {
		// Defaults to true, so the arrow shows until a dismissal stores false.
		boolean showArrow = prefs.getBoolean("key_guide_is_show_edit_menu_arrow", true);
		if (showArrow) {
			setArrowVisible(true);
		}
	}

	/**
	 * Fades only on a real visibility change, so repeated calls don't restart the 300 ms
	 * animation. The arrow view is built lazily on the first show.
	 */
	private void setArrowVisible(boolean visible) {
		if (visible) {
			if (!isVisible())
				setVisible(true);

			if (arrowView == null) {
				FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				arrowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				arrowParams.leftMargin = DisplayUtils.dipToPx(4.0f);
				arrowView = new GLImageView(mContext);
				arrowView.setHasPixelOverlayed(false);
				arrowView.setLayoutParams(arrowParams);
				arrowView.setImageResource(R.mipmap.guide_edit_menu_arrow);
				// Added hidden so the check below sees it invisible and runs the fade-in.
				arrowView.setVisible(false);
				this.addView(arrowView);
			}

			if (!arrowView.isVisible()) {
				arrowView.setVisible(true);
				AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
				animation.setDuration(300);
				arrowView.startAnimation(animation);
			}

		} else {
			if (arrowView != null && arrowView.isVisible()) {
				arrowView.setVisible(false);
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
				animation.setDuration(300);
				arrowView.startAnimation(animation);

			}
		}
	}

	@Override
	public void onMenuToggled(boolean show) {

		// Cancels any pending auto-hide so an earlier timer can't close a menu toggled again
		// since.
		handler.removeMessages(0);
		if (show) {
			boolean showMenu = prefs.getBoolean("key_guide_is_show_edit_menu", true);
			if (showMenu) {

				// Cleared and saved before opening, so the auto-open happens at most once even if
				// later steps fail.
				prefs.putBoolean("key_guide_is_show_edit_menu", false);
				prefs.save();

				GLThemeEditContainer container = (GLThemeEditContainer) GlobalState
						.getPresenter().getView(
								R.id.custom_id_edit_container);
				container.setEditMenuShown(true, true, false);

				// hide the menu again after a short while
				Message message = handler.obtainMessage(0, container);
				handler.sendMessageDelayed(message, 3000);

			} else {
				showArrowIfNeeded();
			}
		} else {
			// Closing never changes the arrow flag, so the arrow returns on the next open.
			setArrowVisible(false);
		}
	}

	@Override
	public void onMenuAction(boolean show, boolean dismissed) {
		if (show) {
			// Only a dismissal while shown turns the arrow off for good; a plain action just hides
			// it for now.
			if (dismissed) {
				setArrowVisible(false);
				prefs.putBoolean("key_guide_is_show_edit_menu_arrow", false);
				prefs.save();
			} else {
				setArrowVisible(false);
			}
		} else {
			showArrowIfNeeded();
		}
	}
}
