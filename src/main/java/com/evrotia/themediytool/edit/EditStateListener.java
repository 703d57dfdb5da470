package com.evrotia.themediytool.edit;

/**
 * Callbacks for the stages of an edit operation.
 */
public interface EditStateListener {
	void onStart();

	void onFinish(boolean loaded);

	void onIconDownloadStarted();

	void onDone(boolean loaded);

	/**
	 * The header's icons were applied (true) or came back empty (false).
	 */
	void onLoadingChanged(boolean loaded);
}
