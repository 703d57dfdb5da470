// Stand-in for the GL view toolkit: the GL layout inflater, which hands the work to Android's
// LayoutInflater.
package com.go.gl.view;

import android.content.Context;
import android.view.LayoutInflater;

public class GLLayoutInflater {

	private final LayoutInflater mInflater;

	private GLLayoutInflater(LayoutInflater inflater) {
		mInflater = inflater;
	}

	public static GLLayoutInflater from(Context context) {
		return new GLLayoutInflater(LayoutInflater.from(context));
	}

	/**
	 * Inflates the layout; with a root, into it (and returns the root).
	 */
	public GLView inflate(int resource, GLViewGroup root) {
		return (GLView) mInflater.inflate(resource, root);
	}
}
