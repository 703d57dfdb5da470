/*
 * Breaks an elliptical arc inscribed in a RectF into 2D vertex positions, plus texture coordinates
 * when the arc is filled and textured, and stores them in the inherited GLObject fields. setArc
 * finds the end points from the angles, adds the start vertex, calls subdivideArc to add the inner
 * vertices, then adds the end vertex. subdivideArc splits the arc on an explicit stack until each
 * piece's true midpoint lies within tolerance of its chord's midpoint. A thickness factor from 0
 * to 1 gives a hollow ring with an inner vertex for each outer one, while negative factors give a
 * filled shape that starts at a center vertex. The scratch vectors, the arc stack and tempIndex
 * are static and shared by every instance, so calls to setArc must not overlap.
 */
package com.go.gl.graphics.geometry;

import android.graphics.RectF;

import com.go.gl.util.ResizableFloatArray;

public class GLArc extends GLObject {

	/**
	 * Mutable 2D point. Its methods return this, so reused scratch vectors can be chained.
	 */
	static class SHVector2 {
		float x = 0f;
		float y = 0f;
		
		SHVector2 set(float x, float y) {
			this.x = x;
			this.y = y;
			return this;
		}
		
		SHVector2 set(SHVector2 vec) {
			this.x = vec.x;
			this.y = vec.y;
			return this;
		}
		
		SHVector2 setMidpoint(SHVector2 pointA, SHVector2 pointB) {
			this.x = (pointA.x + pointB.x) / 2f;
			this.y = (pointA.y + pointB.y) / 2f;
			return this;
		}
		
		SHVector2 add(SHVector2 vec) {
			this.x += vec.x;
			this.y += vec.y;
			return this;
		}
		
		SHVector2 scale(float s) {
			this.x *= s;
			this.y *= s;
			return this;
		}
	}

	/**
	 * One piece of the arc: its end points and their angles in radians.
	 */
	static class SHArc {
		SHVector2 startPoint = new SHVector2();
		SHVector2 endPoint = new SHVector2();
		float startAngle;
		float endAngle;

		/**
		 * Copies values, not references, so a stack entry can be split without changing the source
		 * arc.
		 */
		void copyFrom(SHArc other) {
			startPoint.set(other.startPoint);
			endPoint.set(other.endPoint);
			startAngle = other.startAngle;
			endAngle = other.endAngle;
		}
	}

	/// Special thickness value: produces an arc based on a circle with the
    /// specified bounds
    public static final float CIRCLE = -1.0f;
    /// Special thickness value: produces a filled arc whose center vertex is
    /// the midpoint of the arc's end points
    public static final float SEGMENT = -2.0f;
    /// Special tolerance value: uses the default tolerance for the arc
    public static final float NORMAL = 2.0f;

	/// Special tolerance value: Uses a higher-resolution tolerance value, producing
	/// a smoother arc.
	public static final float SMOOTH = 0.25f;

	/// Special tolerance value: Uses a lower-resolution tolerance value, producing
	/// a rougher arc.
	public static final float ROUGH = 6.0f;
	
	/**
	 * Sixteen entries limit the split depth; once the stack is full, a piece is accepted whatever
	 * its error.
	 */
	private static final SHArc[] arcStack = new SHArc[16];
    private static final SHArc tempArc = new SHArc();
    /**
     * Seven slots: setArc keeps 3 of them (center and the two radii) while subdivideArc takes 4
     * more.
     */
    private static final SHVector2[] tempVectors = new SHVector2[7];
    private static int tempIndex = 0;
    
    static {
        // Initialize the stack of segments on which the alrorithm operates.
        for (int i = 0; i < arcStack.length; ++i)
            arcStack[i] = new SHArc();
        // Initialize temporary vectors.
        for (int i = 0; i < tempVectors.length; ++i)
            tempVectors[i] = new SHVector2();
    }

	final boolean filled;
	final boolean textured;
	boolean hollow, tiled;

	/**
	 * Largest accepted distance between a piece's true midpoint and its chord's midpoint, in the
	 * oval's units. The constructor keeps it at least 0.05.
	 */
	float tolerance = NORMAL;
	float ringRadius, thickness;
	RectF oval = new RectF();
	
	/**
	 * Holds x,y pairs; for hollow arcs each outer vertex is followed by its inner vertex.
	 */
	ResizableFloatArray positions = new ResizableFloatArray(32);
	ResizableFloatArray texCoords;

	/**
	 * textureScale and textureOffset map an angle linearly to u; textureStart is the outer v, and
	 * textureStart plus textureStep is the inner v.
	 */
	float textureScale, textureOffset, textureStart, textureStep;
	float textureWidth, textureHeight;
	
	public GLArc(boolean filled, boolean textured, float tolerance) {
		this.filled = filled;
		// Texture coordinates are only built for filled arcs, so texCoords stays null otherwise.
		this.textured = (textured && filled);
		if (this.textured) {
			texCoords = new ResizableFloatArray(32);
		}
		this.tolerance = Math.max(0.05f, tolerance);
	}
	
	/**
	 * Width, height and tiling take effect only on the next setArc.
	 */
	public void setTextureWidth(int width, boolean tiled) {
        this.textureWidth = width;
        this.tiled = tiled;
    }

	public void setTextureHeight(int height) {
        this.textureHeight = height;
    }

	/**
	 * Every position is stored with y negated. The inner point lies thickFactor of the way from pt
	 * to the center; for example, 0.2 puts it 20% in. The method always returns true, so in
	 * subdivideArc only stackTop reaching 0 stops the loop.
	 */
	boolean addEdgeVertices(
            SHVector2 pt, float angle, SHVector2 center, float thickFactor) {
        positions.add(pt.x, -pt.y);
        if (hollow) {
            positions.add(
            		pt.x * (1-thickFactor) + center.x * thickFactor,
            		-(pt.y * (1-thickFactor) + center.y * thickFactor));
        }
        if (textured) {
            // At startAngle u equals the texture start and at endAngle it equals the texture end,
            // because of how setArc sets the scale and offset.
            float u = (textureScale * angle) + textureOffset;
            texCoords.add(u, textureStart);
            if (hollow) {
            	texCoords.add(u, textureStart + textureStep);
            }
        }
        return true;
    }

	boolean addCapVertices(
            SHVector2 pt, SHVector2 center, float thickFactor, float cap) {
        // (x, y) is the inner point; (dx, dy) runs from it to the outer point across the ring.
        float x = pt.x * (1-thickFactor) + center.x * thickFactor;
        float y = pt.y * (1-thickFactor) + center.y * thickFactor;
        
        float dx = pt.x - x;
        float dy = pt.y - y;
        // A perpendicular half the ring's width, pointing one way for the start cap (cap 0) and
        // the other way for the end cap (cap 1), pushes both points beyond the arc's end.
        float nx = cap > 0.5f ? -dy / 2 : dy / 2;
        float ny = cap > 0.5f ? dx / 2 : -dx / 2;
        
        positions.add(pt.x + nx, -(pt.y + ny));
        positions.add(x + nx, -(y + ny));
        // Cap vertices take u equal to cap, 0 or 1, outside the range texStart to texEnd used
        // along the arc.
        texCoords.add(cap, textureStart);
        texCoords.add(cap, textureStart + textureStep);
        return true;
    }
	
	public float getRingRadius() {
		return ringRadius;
	}
	
	public float getThickness() {
		return thickness;
	}
	
	public RectF getOval() {
		return oval;
	}
	
	// Expressed in degrees
    public void setArc(
        RectF oval, float startAngle, float sweepAngle, float thicknessFactor) {
        // Earlier results are dropped; each call rebuilds every vertex.
        positions.setLength(0);
        if (texCoords != null) {
            texCoords.setLength(0);
        }

        {
            tempIndex = 0;
            SHVector2 center = tempVectors[tempIndex++];
            SHVector2 radiusX = tempVectors[tempIndex++];
            SHVector2 radiusY = tempVectors[tempIndex++];
            SHVector2 touch = tempVectors[tempIndex++];
            SHVector2 arcPoint = tempVectors[tempIndex++];
            SHVector2 arcMidPoint = tempVectors[tempIndex++];
            SHArc tmpArc = tempArc;
            
            float wrad = 0.5f * oval.width();
            float hrad = 0.5f * oval.height();
            // For example, a 200x100 oval with factor 0.1 gives 100 * 0.1 = 10. CIRCLE and SEGMENT
            // give a negative value.
            ringRadius = Math.max(wrad, hrad) * thicknessFactor;
            thickness = thicknessFactor;
            this.oval.set(oval);

            center.set(oval.centerX(), oval.centerY());
            radiusX.set(wrad, 0);
            radiusY.set(0, hrad);

            tmpArc.startAngle = (float)Math.toRadians(startAngle);
            tmpArc.endAngle = (float)Math.toRadians(startAngle + sweepAngle);

            // CIRCLE (-1) and SEGMENT (-2) fall outside 0 to 1, so they are never hollow.
            hollow = (0 <= thicknessFactor && thicknessFactor <= 1);
            // After this swap, hollow arcs always run from the smaller angle to the larger one,
            // and other arcs always run from the larger to the smaller.
            if (sweepAngle > 0 ^ hollow) {
            	sweepAngle = -sweepAngle;
                float start = tmpArc.startAngle;
                tmpArc.startAngle = tmpArc.endAngle;
                tmpArc.endAngle = start;
            }

            // A point at angle a is center + (wrad·cos a, hrad·sin a); for example, 0 gives
            // (centerX + wrad, centerY).
            touch.set(radiusX).scale((float) Math.cos(tmpArc.startAngle));
            arcPoint.set(radiusY).scale((float) Math.sin(tmpArc.startAngle));
            tmpArc.startPoint.set(center).add(touch).add(arcPoint);

            touch.set(radiusX).scale((float) Math.cos(tmpArc.endAngle));
            arcPoint.set(radiusY).scale((float) Math.sin(tmpArc.endAngle));
            tmpArc.endPoint.set(center).add(touch).add(arcPoint);

            float texStart = 0, texEnd = 1;
            // With tiling, half the texture's height-to-width ratio is set aside at each end for
            // the caps; for example, 64x16 gives texStart 0.125 and texEnd 0.875.
            if (textureWidth > 0 && textureHeight > 0 && tiled) {
                float ratio = 0.5f * textureHeight / textureWidth;
                texStart = Math.max(0, ratio);
                texEnd = 1 - texStart;
            }
            textureScale = (texEnd - texStart) / (tmpArc.endAngle - tmpArc.startAngle);
            textureOffset = texStart - textureScale * tmpArc.startAngle;
            // For example, height 16 and a ring width of wrad·factor = 30 give 14/28 = 0.5, then
            // 0.5/16 = 0.03125 for textureStart and 0.9375 for textureStep. Height 0 leaves
            // textureStart at 0.
            float heightWidthRatio = textureHeight - 2;
            heightWidthRatio /= wrad * thicknessFactor - 2;
            heightWidthRatio = (1 - heightWidthRatio) / textureHeight;
            textureStart = textureHeight > 0 ? Math.max(heightWidthRatio, 0) : 0;
            textureStep = 1 - 2 * textureStart;
            
            // mMode is an index into GLObject.MODE
            if (!filled)
            	mMode = hollow ? 3 : 2;
            else {
            	mMode = hollow ? 4 : 5;
            	
            	if (!hollow) {
            		//a filled arc without a hole starts with a center vertex
            		//for a segment, the center is the midpoint of the arc's end points
            		if (thicknessFactor == SEGMENT) {
                        arcMidPoint.setMidpoint(tmpArc.startPoint, tmpArc.endPoint);
                    } else {
                        arcMidPoint.set(center);
                    }
            		addEdgeVertices(arcMidPoint, (tmpArc.startAngle + tmpArc.endAngle) / 2, center, thicknessFactor);
            	}
            }

            if (hollow && textured && tiled) {
                addCapVertices(tmpArc.startPoint, center, thicknessFactor, 0);
            }
            
            addEdgeVertices(tmpArc.startPoint, tmpArc.startAngle, center, thicknessFactor);
            // Releases touch, arcPoint and arcMidPoint, which setArc no longer needs, so
            // subdivideArc reuses slots 3 to 5 and takes slot 6 as well.
            tempIndex -= 3;
            subdivideArc(tmpArc, center, radiusX, radiusY, thicknessFactor);
            addEdgeVertices(tmpArc.endPoint, tmpArc.endAngle, center, thicknessFactor);
            
            if (hollow && textured && tiled) {
                addCapVertices(tmpArc.endPoint, center, thicknessFactor, 1);
            }
            
            mPositionComponent = 2;
            if (!filled && hollow) {
            	float[] primitive = positions.getPrimitiveArray();
            	int len = positions.getLength();
            	//the length of position is a multiple of 4
            	//each outer/inner pair is kept, and joined to the next pair on both edges
            	mVertexCount = (len / 4) * 6 - 4;
            	mPositionElements = mVertexCount * mPositionComponent;
            	
				// The array is reused when it is large enough and is not the positions' own array.
				if (mPositionArray == null || mPositionArray == primitive
						|| mPositionArray.length < mPositionElements) {
					mPositionArray = new float[mPositionElements];
				}
            	
            	int j = 0;
            	for (int i = 0; i + 3 < len; i += 4) {
            		//outer and inner vertex of this pair
            		mPositionArray[j++] = primitive[i];
            		mPositionArray[j++] = primitive[i+1];
            		mPositionArray[j++] = primitive[i+2];
            		mPositionArray[j++] = primitive[i+3];
            		//links to the next pair, if any
            		if (i + 7 < len) {
            			mPositionArray[j++] = primitive[i];
            			mPositionArray[j++] = primitive[i+1];
            			mPositionArray[j++] = primitive[i+4];
            			mPositionArray[j++] = primitive[i+5];
            			mPositionArray[j++] = primitive[i + 2];
            			mPositionArray[j++] = primitive[i+3];
            			mPositionArray[j++] = primitive[i+6];
            			mPositionArray[j++] = primitive[i+7];
            		}
            	}
            } else {
            	mPositionElements = positions.getLength();
            	mVertexCount = mPositionElements / mPositionComponent;
            	// No copy is made; the vertex data is read straight from positions' array.
            	mPositionArray = positions.getPrimitiveArray();
            }
            
            // Texture coordinates are counted from mVertexCount, which matches the entries built
            // here because textured arcs are always filled.
            if (textured) {
            	mTexcoordElements = mTexcoordComponent * mVertexCount;
            	mTexcoordArray = texCoords.getPrimitiveArray();
            }
        }
    }
    
    /**
     * Adds every vertex strictly between the arc's end points, in order from start to end. The
     * caller adds both end points itself.
     */
    void subdivideArc(SHArc arc, SHVector2 center, SHVector2 radiusX,
    		SHVector2 radiusY, float thicknessFactor) {
    	SHVector2 touch = tempVectors[tempIndex++];
    	SHVector2 arcPoint = tempVectors[tempIndex++];
    	SHVector2 arcMidPoint = tempVectors[tempIndex++];
    	SHVector2 midPoint = tempVectors[tempIndex++];
    	
    	// Split the arc until each piece is within tolerance; the stack holds
    	// the pieces still to be processed, first half on top.
    	SHArc[] curArcStack = arcStack;
    	
    	// Pieces still to be processed sit on the stack, with the earlier half on top, so vertices
    	// come out in angle order.
    	int stackTop = 0;
    	curArcStack[0].copyFrom(arc);
    	
    	while (stackTop >= 0) {
    		SHArc curArc = curArcStack[stackTop];
    		float midAngle = 0.5f * (curArc.startAngle + curArc.endAngle);
    		
    		touch.set(radiusX).scale((float) Math.cos(midAngle));
    		arcPoint.set(radiusY).scale((float) Math.sin(midAngle));
    		arcMidPoint.set(center).add(touch).add(arcPoint);
    		midPoint.setMidpoint(curArc.startPoint, curArc.endPoint);
    		
    		// Manhattan distance between the true arc point and the chord's midpoint. A NaN
    		// distance fails the test below and causes a split.
    		float distance = Math.abs(arcMidPoint.x - midPoint.x)
                    + Math.abs(arcMidPoint.y - midPoint.y);
    		
    		// The current entry keeps the second half, and the first half is pushed above it so it
    		// is processed next.
    		if (!(distance <= tolerance) && stackTop != curArcStack.length - 1) {
    			stackTop++;
    			SHArc curSegment = curArcStack[stackTop];
    			curSegment.startPoint.set(curArc.startPoint);
    			curSegment.startAngle = curArc.startAngle;
    			curSegment.endPoint.set(arcMidPoint);
    			curSegment.endAngle = midAngle;
    			
    			curArc.startPoint.set(arcMidPoint);
    			curArc.startAngle = midAngle;
    			continue;
    		}

    		// An accepted piece adds its midpoint and its end point. The last piece, at stackTop
    		// 0, stops before its end point, which is the arc's end and is added by setArc.
    		if (!addEdgeVertices(arcMidPoint, midAngle, center, thicknessFactor)
    				|| stackTop == 0
    				|| !addEdgeVertices(curArc.endPoint, curArc.endAngle, center, thicknessFactor)) {
    			break;
    		}
    		stackTop--;
    	}
    }
}
