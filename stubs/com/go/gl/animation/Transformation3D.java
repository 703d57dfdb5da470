// Stand-in for the GL view toolkit: a view transformation (matrix and alpha); clear() resets it.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class Transformation3D extends Transformation {
}
