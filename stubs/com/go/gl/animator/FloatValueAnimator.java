// Stand-in for the GL view toolkit: a value animator over floats.
package com.go.gl.animator;

public class FloatValueAnimator extends ValueAnimator {

	@Override
	public Float getAnimatedValue() {
		return (Float) super.getAnimatedValue();
	}
}
