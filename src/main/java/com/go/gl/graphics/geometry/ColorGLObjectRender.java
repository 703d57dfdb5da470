/*
 * Draws a GLObject in a single flat color through ColorShader, in two phases. draw() queues the
 * object's geometry with putData, then queues a RenderContext holding the final matrix and the
 * color premultiplied by canvas alpha. Later the canvas runs the shared static renderable, which
 * reads the header and data back from VertexBufferBlock and IndexBufferBlock in the same order and
 * issues the GL draw call. The premultiplied color is kept in a field and recomputed only when
 * color or alpha changes.
 */
package com.go.gl.graphics.geometry;

import android.opengl.GLES20;

import com.go.gl.graphics.ColorShader;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.IndexBufferBlock;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.VertexBufferBlock;

/**
 * Rendering class base on {@link GLObject}. Use {@link ColorShader} do rendering
 * all color data.
 */
public class ColorGLObjectRender extends BaseGLObjectRender {
    /**
     * One instance serves every ColorGLObjectRender, since all per-draw state comes from the
     * popped buffer data and the RenderContext.
     */
    private static final Renderable renderable = new Renderable() {
        @Override
        public void run(long drawingTime, RenderContext data) {
            VertexBufferBlock.popVertexData(this);
            float[] tempData = TEMP_FLOAT_BUFFER_GL;
            // The 12-float header is read here: [0] index count, [1] vertex count, [2] position
            // components, [6] position offset, [9] data size, [10] mode index and [11] the mark,
            // which shows the reads are still in step with what putData wrote.
            VertexBufferBlock.popVertexData(tempData, 0, 12);
            if (tempData[11] != MARK) {
                throw new RuntimeException("mark incorrect!");
            }
            int mode = GLObject.MODE[(int)tempData[10]];
            int indexCount = (int)tempData[0];
            int vertexCount = (int)tempData[1];
            int size = (int)tempData[9];
            if (data.shader == null ||  !data.shader.bind()) {
                // Popping into null still moves past this object's vertex and index data, so the
                // next renderable reads its own header and not leftover data.
                VertexBufferBlock.popVertexData(null, 0, size);
                IndexBufferBlock.popVertexData(null, 0, indexCount);
                return;
            }
            ColorShader shader = (ColorShader) data.shader;
            shader.setColor(data.color);
            shader.setMatrix(data.matrix, 0);
            //position
            int offset = (int) tempData[6];
            // Rewinds across this object's size floats so the position data can be fetched at
            // offset tempData[6].
            VertexBufferBlock.rewindReadingBuffer(size);
            shader.setPosition(VertexBufferBlock.popVertexData(offset), (int) tempData[2]);
            //draw
            if (indexCount > 0) {
                IndexBufferBlock.rewindReadingBuffer(indexCount);
                GLES20.glDrawElements(mode, indexCount, GLES20.GL_UNSIGNED_SHORT, IndexBufferBlock.popVertexData(indexCount));
            } else {
                GLES20.glDrawArrays(mode, 0, vertexCount);
            }
        }
    };
    
    /**
     * Opaque white, used by the constructor.
     */
    protected static final int WHITE = 0xffffffff;
    
    int color;
    /**
     * Extra opacity from 0 to 255, applied on top of the color's own alpha byte.
     */
    int alpha;
    //premultipiled color
    final float[] premultipliedColor = new float[4];
    
    public ColorGLObjectRender() {
        // Both fields start at 0, so this call passes the change test and fills premultipliedColor
        // with 1,1,1,1.
        updateColor(WHITE, 255);
    }
    
    /**
     * For example, color 0x80FF0000 with alpha 255 gives ratio 128/255 ≈ 0.502 and the result
     * {0.502, 0, 0, 0.502}.
     */
    void updateColor(int color, int alpha) {
        if (this.color != color || this.alpha != alpha) {
            this.color = color;
            this.alpha = alpha;
            
            float ratio = (color >>> 24) * (1.0f / 255) * alpha * (1.0f / 255);
            premultipliedColor[0] = ((color >>> 16) & 0xff) * ratio * (1.0f / 255);
            premultipliedColor[1] = ((color >>> 8) & 0xff) * ratio * (1.0f / 255);
            premultipliedColor[2] = ((color >>> 0) & 0xff) * ratio * (1.0f / 255);
            premultipliedColor[3] = ratio;
        }
    }
    
    /**
     * @param color 0xARGB
     */
    public void setColor(int color) {
        updateColor(color, alpha);
    }
    
    /**
     * @param alpha 0 to 255
     */
    public void setAlpha(int alpha) {
        updateColor(color, alpha);
    }
    
    @Override
    public void draw(GLCanvas canvas, GLObject object) {
        // Without a shader nothing is queued, and neither is the geometry.
        ColorShader shader = ColorShader.getShader();
        if (shader == null) {
            return;
        }
        
        // If putData fails, the renderable and the context are not queued either, so the queued
        // header and data stay matched with the renderables.
        if (!putData(object, renderable)) {
            return;
        }
        
        RenderContext data = RenderContext.acquire();
        data.shader = shader; 
        canvas.getFinalMatrix(data);
        //caculate alpha
        int alpha = canvas.getAlpha();
        // Because the color is premultiplied, canvas alpha scales all four values; canvas alpha
        // 128 on white gives about 0.502 each.
        if (alpha < 255) {
            float ratio2 = alpha * (1.0f / 255);
            data.color[0] = premultipliedColor[0] * ratio2;
            data.color[1] = premultipliedColor[1] * ratio2;
            data.color[2] = premultipliedColor[2] * ratio2;
            data.color[3] = premultipliedColor[3] * ratio2;
        } else {
            data.color[0] = premultipliedColor[0];
            data.color[1] = premultipliedColor[1];
            data.color[2] = premultipliedColor[2];
            data.color[3] = premultipliedColor[3];
        }
        
        canvas.addRenderable(renderable, data);
    }
}
