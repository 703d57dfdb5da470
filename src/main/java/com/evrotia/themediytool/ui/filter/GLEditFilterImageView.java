/*
 * Image view for a filter thumbnail. It can draw a highlight drawable over itself when selected,
 * and it makes itself square when its height is given exactly.
 */
package com.evrotia.themediytool.ui.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.R;

/**
 * 光标选中样式
 *
 */
public class GLEditFilterImageView extends GLImageView {
	 private boolean selected = false;
	 public Drawable selectedDrawable;
	
	 public GLEditFilterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// loadDrawable can be overridden and is called from this constructor, so a subclass
		// override sets selectedDrawable before the view ever draws.
		loadDrawable();
	}
	
	public GLEditFilterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void loadDrawable() {
	 	Resources resources = getResources();
        selectedDrawable = resources.getDrawable(R.drawable.filter_select_item_bg);
    }
    
    /**
     * When the height is EXACTLY given, the width is forced to that height. For example, an exact
     * height of 120 gives a 120 by 120 view whatever the width spec says.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		int mode = View.MeasureSpec.getMode(heightMeasureSpec);
    		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		
    		if(mode == View.MeasureSpec.EXACTLY){
    			setMeasuredDimension(heightSize, heightSize);
    		}
    }
	
    public void setHighlighted(boolean s){
    	selected = s;
    	postInvalidate();
    }
    
	/**
	 * The image is drawn inside a clip to the view bounds, and the canvas is restored before the
	 * highlight is drawn on top.
	 */
	protected void onDraw(GLCanvas canvas) {
    	int saveCount = canvas.save();
    	canvas.clipRect(0, 0, getWidth(), getHeight());
    	super.onDraw(canvas);
    	canvas.restoreToCount(saveCount);
    	//画选中状态
    	if(selected) {
    		selectedDrawable.setBounds(0,0,getWidth(),getHeight());
    		canvas.drawDrawable(selectedDrawable);
    	}
    }
	
}
