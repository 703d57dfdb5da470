/*
 * One list row holding three theme columns. After inflation each column is found by id and given
 * its own frame layout as its container; callers then fetch the columns by index.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLinearLayout;
import com.evrotia.themediytool.R;

public class GLThemeEditListItem extends GLLinearLayout {
    private GLEditThemeColumnItem column1;
    private GLEditThemeColumnItem column2;
    private GLEditThemeColumnItem column3;
    private GLFrameLayout column1Layout;
    private GLFrameLayout column2Layout;
    private GLFrameLayout column3Layout;

    public GLThemeEditListItem(Context context) {
        this(context, null);
    }

    public GLThemeEditListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts assume the row layout uses these ids with these view types; a missing id
        // leaves a column null and fails at setContainer below.
        column1 = (GLEditThemeColumnItem) findViewById(R.id.diy_theme_column1);
        column2 = (GLEditThemeColumnItem) findViewById(R.id.diy_theme_column2);
        column3 = (GLEditThemeColumnItem) findViewById(R.id.diy_theme_column3);
        column1Layout = (GLFrameLayout) findViewById(R.id.diy_theme_column1_layout);
        column2Layout = (GLFrameLayout) findViewById(R.id.diy_theme_column2_layout);
        column3Layout = (GLFrameLayout) findViewById(R.id.diy_theme_column3_layout);
        column1.setContainer(column1Layout);
        column2.setContainer(column2Layout);
        column3.setContainer(column3Layout);
    }

    public GLEditThemeColumnItem getColumn(int index) {
        // Indexes 0 and 1 map to the first two columns; any other value, including a negative one,
        // returns the third.
        return index == 0 ? column1 : (index == 1 ? column2 : column3);
    }
}
