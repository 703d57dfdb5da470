// Stand-in for the GL view toolkit: a shader program the renderer binds before drawing.
package com.go.gl.graphics;

public abstract class GLShaderProgram {

	/**
	 * Makes this program the current one; false when it cannot be used.
	 */
	public abstract boolean bind();
}
