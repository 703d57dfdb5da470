// Stand-in for the GL view toolkit: the renderer's per-owner frame clocks. The stand-in has no
// frame clock of its own, so every owner reads Android's animation clock.
package com.go.gl;

import android.view.animation.AnimationUtils;

public class Timer {

	public static long getTime(int id) {
		return AnimationUtils.currentAnimationTimeMillis();
	}

	/**
	 * Whether the owner's clock advances by itself or once per frame; with a single shared clock
	 * there is nothing to switch.
	 */
	public static void setAutoUpdate(int id, boolean autoUpdate) {
	}
}
