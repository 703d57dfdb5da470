/*
 * Marker type adding nothing to the graphics library's animation listener contract.
 */
package com.evrotia.themediytool;

import com.go.gl.animation.Animation.AnimationListener;

public interface ViewAnimationListener extends AnimationListener {
}
