/*
 * Main-thread task that writes a loaded theme name into the left or right label of a list item and
 * into the theme's edit info.
 */
package com.evrotia.themediytool.localmanage;

 class NameSetTask implements Runnable{
	final LocalThemeItemCallback parent;
	final String name;
	final long themeId;
	NameSetTask(LocalThemeItemCallback parent, long themeId, String name){
		this.parent = parent;
		this.themeId = themeId;
		this.name = name;
	}
	@Override
	public void run() {
		// Same stale-id check as ImageSetTask: a result for another theme is ignored.
		if (parent.themeInfo.getThemeId() != themeId) {
			return;
		}
		if (parent.isLeft) {
			if (parent.itemView.leftText != null) {
				parent.itemView.leftText.setText(name);
				parent.themeInfo.getEditInfo().setName(name);
				// The relayout lets the label resize for the new text.
				parent.itemView.leftText.requestLayout();
			}
		} else {
			if (parent.itemView.rightText != null) {
				parent.itemView.rightText.setText(name);
				parent.themeInfo.getEditInfo().setName(name);
				parent.itemView.rightText.requestLayout();
			}
		}
	}
}
