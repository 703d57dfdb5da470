// Stand-in for the GL view toolkit: work the renderer runs with its RenderContext.
package com.go.gl.graphics;

public interface Renderable {
	void run(long drawingTime, RenderContext context);
}
