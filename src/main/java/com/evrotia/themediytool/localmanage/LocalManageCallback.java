package com.evrotia.themediytool.localmanage;

/**
 * Callback for local management events: version info, refresh, hide and callback requests.
 */
public interface LocalManageCallback {

	public abstract void onEvent(VersionInfo versionInfo);

	public abstract void onRefresh();

	public abstract void getCallback();
	
	public abstract void onHide();
}
