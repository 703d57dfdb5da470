/*
 * Main-thread task that shows a list item's marker image when its package is the current theme
 * package, and hides it otherwise.
 */
package com.evrotia.themediytool.localmanage;

 class VisibilityTask implements Runnable{
	final LocalThemeItemCallback parent;
	final String packageName;
	VisibilityTask(LocalThemeItemCallback parent, String packageName){
		this.parent = parent ;
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		// A null package, or a current package not yet queried, hides the marker; unlike the other
		// tasks, there is no theme id check.
		if (packageName != null && packageName.equals(LocalThemeManager.getInstance().getCurrentPackage())) {
			if (parent.isLeft) {
				parent.itemView.leftScriptImage.setVisible(true);
			} else {
				parent.itemView.rightScriptImage.setVisible(true);
			}
		} else {
			if (parent.isLeft) {
				parent.itemView.leftScriptImage.setVisible(false);
			} else {
				parent.itemView.rightScriptImage.setVisible(false);
			}
		}
	}	
}
