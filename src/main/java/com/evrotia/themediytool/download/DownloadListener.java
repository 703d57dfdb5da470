/*
 * Callbacks from Downloader: onStart, fractional onProgress, then onSuccess or onFailure.
 */
package com.evrotia.themediytool.download;

/**
 * 下载监听类
 */
public interface DownloadListener {

    public void onStart();

    public void onProgress(float progress);

    public void onSuccess();

    public void onFailure();

}
