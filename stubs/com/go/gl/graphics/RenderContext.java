// Stand-in for the GL view toolkit: what a Renderable draws with (shader, colour, matrix).
package com.go.gl.graphics;

public class RenderContext {

	public GLShaderProgram shader;
	public final float[] color = new float[4];
	public final float[] matrix = new float[16];

	public static RenderContext acquire() {
		return new RenderContext();
	}
}
