// Stand-in for the GL view toolkit: the adapter that GL lists and grids take.
package com.go.gl.widget;

import android.database.DataSetObserver;

import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;

public interface GLListAdapter {

	int getCount();

	Object getItem(int position);

	long getItemId(int position);

	GLView getView(int position, GLView convertView, GLViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
