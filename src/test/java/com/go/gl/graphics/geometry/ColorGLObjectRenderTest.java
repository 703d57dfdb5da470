package com.go.gl.graphics.geometry;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.go.gl.graphics.GLCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorGLObjectRenderTest {

	@Test
	public void drawsArcsOneAfterAnotherWithoutLosingStep() {
		GLCanvas canvas = new GLCanvas(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		GLArc ring = new GLArc(true, false, GLArc.NORMAL);
		ring.setArc(new RectF(0, 0, 100, 100), 0, 270, 0.5f);
		GLArc segment = new GLArc(true, false, GLArc.SMOOTH);
		segment.setArc(new RectF(0, 0, 60, 40), 30, 90, GLArc.SEGMENT);
		ColorGLObjectRender render = new ColorGLObjectRender();
		// A draw that reads more or less than it queued fails the next draw's marker check.
		render.draw(canvas, ring);
		render.draw(canvas, segment);
		render.draw(canvas, ring);
	}

	@Test
	public void colorIsPremultipliedByItsOwnAndTheExtraAlpha() {
		ColorGLObjectRender render = new ColorGLObjectRender();
		render.setColor(0x80FF0000);
		render.setAlpha(51);
		float ratio = 128f / 255 * 51 / 255;
		assertArrayEquals(new float[] { ratio, 0, 0, ratio }, render.premultipliedColor, 1e-6f);
	}
}
