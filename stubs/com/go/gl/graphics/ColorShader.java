// Stand-in for the GL view toolkit: the one-colour shader. There is no GL program here: binding
// succeeds and the inputs go nowhere.
package com.go.gl.graphics;

import java.nio.Buffer;

public class ColorShader extends GLShaderProgram {

	private static final ColorShader sShader = new ColorShader();

	public static ColorShader getShader() {
		return sShader;
	}

	@Override
	public boolean bind() {
		return true;
	}

	public void setColor(float[] color) {
	}

	public void setMatrix(float[] matrix, int offset) {
	}

	public void setPosition(Buffer position, int component) {
	}
}
