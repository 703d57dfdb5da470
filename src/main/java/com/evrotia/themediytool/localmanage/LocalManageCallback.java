package com.evrotia.themediytool.localmanage;

/**
 * Callback for the update check: started, up to date, a newer version, or failed.
 */
public interface LocalManageCallback {

	public abstract void onNewVersion(VersionInfo versionInfo);

	public abstract void onCheckStarted();

	public abstract void onUpToDate();
	
	public abstract void onCheckFailed();
}
