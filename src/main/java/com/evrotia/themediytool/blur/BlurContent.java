/*
 * The contract for what a blur view draws: the content paints itself, reports its size for
 * centering and scaling, and frees its GL references.
 */
package com.evrotia.themediytool.blur;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLContentView;

/**
 * 模糊视图的内容要求实现的接口
 */
public interface BlurContent {

    void drawContent(GLCanvas canvas);

    int getContentWidth();

    int getContentHeight();

    void releaseContent(GLContentView contentView);

}
