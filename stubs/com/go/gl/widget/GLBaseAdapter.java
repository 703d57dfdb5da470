// Stand-in for the GL view toolkit: the base of the GL lists' adapters.
package com.go.gl.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class GLBaseAdapter implements GLListAdapter {

	private final DataSetObservable mObservable = new DataSetObservable();

	public GLBaseAdapter() {
	}

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	/**
	 * Android's BaseAdapter also has notifyDataSetInvalidated; this stub sends only the change
	 * notice.
	 */
	public void notifyDataSetChanged() {
		mObservable.notifyChanged();
	}
}
