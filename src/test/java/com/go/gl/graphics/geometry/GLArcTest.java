package com.go.gl.graphics.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.opengl.GLES20;

import org.junit.Test;

public class GLArcTest {

	@Test
	public void filledArcIsAFanFromTheCentreAlongTheEllipseWithinTolerance() {
		GLArc arc = new GLArc(true, false, GLArc.NORMAL);
		arc.setArc(new RectF(0, 0, 200, 100), 0, 90, GLArc.CIRCLE);
		float[] p = arc.mPositionArray;
		int n = arc.mVertexCount;
		assertEquals(GLES20.GL_TRIANGLE_FAN, GLObject.MODE[arc.mMode]);
		assertEquals(2 * n, arc.mPositionElements);
		// The centre, then the ellipse from 90 degrees down to 0, with y negated.
		assertEquals(100, p[0], 1e-3f);
		assertEquals(-50, p[1], 1e-3f);
		assertEquals(100, p[2], 1e-3f);
		assertEquals(-100, p[3], 1e-3f);
		assertEquals(200, p[2 * n - 2], 1e-3f);
		assertEquals(-50, p[2 * n - 1], 1e-3f);
		double previous = Math.PI;
		for (int i = 1; i < n; i++) {
			double angle = Math.atan2((-p[2 * i + 1] - 50) / 50, (p[2 * i] - 100) / 100);
			assertEquals(50 + 50 * Math.sin(angle), -p[2 * i + 1], 1e-3);
			assertTrue(angle < previous);
			if (i > 1) {
				// The arc at the mid angle stays within the tolerance of the chord's midpoint.
				double mid = (angle + previous) / 2;
				double error = Math.abs(100 + 100 * Math.cos(mid) - (p[2 * i] + p[2 * i - 2]) / 2)
						+ Math.abs(50 + 50 * Math.sin(mid) + (p[2 * i + 1] + p[2 * i - 1]) / 2);
				assertTrue(error <= GLArc.NORMAL);
			}
			previous = angle;
		}
	}

	@Test
	public void ringOutlineIsMadeOfSpokesAndEdgePiecesOnly() {
		assertRingOutline(new GLArc(false, false, GLArc.NORMAL));
	}

	@Test
	public void ringOutlineAfterALargeSolidArcOnTheSameObject() {
		GLArc arc = new GLArc(false, false, GLArc.NORMAL);
		arc.setArc(new RectF(-1000, -1000, 1000, 1000), 0, 360, GLArc.CIRCLE);
		assertRingOutline(arc);
	}

	private static void assertRingOutline(GLArc arc) {
		arc.setArc(new RectF(-100, -100, 100, 100), 0, 180, 0.5f);
		float[] p = arc.mPositionArray;
		int n = arc.mVertexCount;
		assertEquals(GLES20.GL_LINES, GLObject.MODE[arc.mMode]);
		for (int i = 0; i < n; i += 2) {
			double r1 = Math.hypot(p[2 * i], p[2 * i + 1]);
			double r2 = Math.hypot(p[2 * i + 2], p[2 * i + 3]);
			assertTrue(Math.abs(r1 - 100) < 1e-3 || Math.abs(r1 - 50) < 1e-3);
			assertTrue(Math.abs(r2 - 100) < 1e-3 || Math.abs(r2 - 50) < 1e-3);
			if (Math.abs(r1 - r2) > 1e-3) {
				// a spoke from the outer edge to the inner one at the same angle
				assertEquals(Math.atan2(p[2 * i + 1], p[2 * i]), Math.atan2(p[2 * i + 3], p[2 * i + 2]), 1e-4);
			}
		}
		// The last line is the inner edge's piece ending at 180 degrees.
		assertEquals(-50, p[2 * n - 2], 1e-3f);
		assertEquals(0, p[2 * n - 1], 1e-3f);
	}
}
