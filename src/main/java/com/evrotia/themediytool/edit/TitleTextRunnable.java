/*
 * When run, passes the stored text to the header's filter container as its image path; setText
 * must come first, and null or empty text makes run do nothing.
 */
package com.evrotia.themediytool.edit;

import android.text.TextUtils;

class TitleTextRunnable implements Runnable {
	private String text;
	final EditHeaderView owner;

	TitleTextRunnable(EditHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(text)) {
			owner.filterContainer.setImagePath(text);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
