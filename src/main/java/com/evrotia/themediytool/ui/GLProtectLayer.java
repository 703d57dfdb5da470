/*
 * Full-area layer that swallows touches and keys while shown, but lets go after more than 3
 * seconds: the first key-down or touch-down after that hides it and is not consumed. startTime
 * records when setVisibility made it visible, and every non-visible state resets it and both block
 * flags.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;

public class GLProtectLayer extends GLFrameLayout implements GLView.OnTouchListener {

	private boolean touchBlocked = true;
	private boolean keyBlocked = true;
	private long startTime = -1;

	public GLProtectLayer(Context context) {
		super(context);
		setOnTouchListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyBlocked) {
			return checkTimeout();
		}
		return false;
	}
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return keyBlocked;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyBlocked;
	}
	
	@Override
	public boolean onTouch(GLView v, MotionEvent event) {
		if (touchBlocked) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return checkTimeout();
			}
			// While blocked, moves and ups are always consumed; only a down can end the block.
			return true;
		}
		return false;
	}

	// 显示超过3秒后不再拦截，并隐藏自身
	private boolean checkTimeout() {
		boolean result = true;
		// startTime is -1 unless the layer was made visible through setVisibility, so no timeout
		// applies before that; e.g. shown at 1000 ms, a tap at 4001 ms unblocks while one at 4000
		// ms is still swallowed.
		if (startTime != -1 && System.currentTimeMillis() - startTime > 3000) {
			Log.i("Test", "blocking times up");
			result = false;
			unblockAndHide();
		}
		return result;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			startTime = System.currentTimeMillis();
		} else {
			startTime = -1;
			touchBlocked = true;
			keyBlocked = true;
		}
	}

	public void unblockAndHide() {
		setVisible(false);
	}

}
