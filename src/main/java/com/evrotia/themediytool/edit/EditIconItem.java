/*
 * Holds one preview cell's drawable and optional label; the no-argument form fills both with the
 * app's own placeholder name and icon.
 */
package com.evrotia.themediytool.edit;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

/**
 * An icon with an optional label shown in the launcher preview.
 */
public class EditIconItem {

	public String label;
	public BitmapDrawable icon;

	public EditIconItem(BitmapDrawable icon) {
		this.icon = icon;
	}

	public EditIconItem(String label, BitmapDrawable icon) {
		this.label = label;
		this.icon = icon;
	}

	public EditIconItem() {
		this.label = "ThemeDiy";
		// The cast requires the mipmap to load as a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		this.icon = (BitmapDrawable) GlobalState.getAppContext().getResources()
				.getDrawable(R.mipmap.icon_diytheme);
	}

}
