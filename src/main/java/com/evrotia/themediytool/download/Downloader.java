/*
 * Downloads one URL to savePath/fileName on whatever thread runs it, reporting through an optional
 * DownloadListener. run prepares the target file and skips the request when the file exists,
 * overwrite is off and a listener is set. It then calls download, retrying up to three more times
 * after an exception. download streams the body into a ".tmp" sibling and copies that over the
 * target, setting finished, which run reads to choose between success and failure. The streams are
 * fields, so each attempt and the final cleanup can close what the previous attempt left open.
 */
package com.evrotia.themediytool.download;

import android.text.TextUtils;

import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Downloader implements Runnable {

    private String url;

    private InputStream inputStream = null;

    private FileOutputStream outputStream = null;

    private DownloadListener listener;

    /**
     * Taken from Content-Length. It stays 0 when the header is absent or empty, and the progress
     * ratio then becomes Infinity.
     */
    private long totalLength = 0;

    /**
     * Not reset between attempts, so bytes from a failed attempt stay counted in later progress.
     */
    private long downloadedLength = 0;

    /**
     * Written by download and by the early-exit path of run; run's final branch depends on it.
     */
    private boolean finished;

    /**
     * Defaults to StoragePaths.rootDir; the target file is savePath/fileName.
     */
    private String savePath = StoragePaths.rootDir;

    private String fileName;

    private boolean overwrite;

    public Downloader(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public void setSavePath(String path) {
        savePath = path;
    }

    public void setOverwrite(boolean flag) {
        overwrite = flag;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Sets finished only when the status is 200 or 206 and the body reached the target file; an
     * error response leaves finished unset and the target file untouched.
     */
    private void download(File file) throws Exception {
        // A retry first closes the streams, and so the connection, of the attempt before it.
        if (inputStream != null) {
            inputStream.close();
        }
        if (outputStream != null) {
            outputStream.close();
        }
        HttpClient client = new DefaultHttpClient();
        // Allows 10 s to connect and 15 s between reads. A timeout throws, and run answers with a
        // retry.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 15000);

        HttpGet get = new HttpGet(url);
        get.getAllHeaders();
        HttpResponse response = client.execute(get);
        Header cLength = response.getFirstHeader("Content-Length");

        if (cLength != null) {
            // Long.parseLong throws on a non-numeric value, which ends this attempt the same way a
            // connection failure does.
            totalLength = Long.parseLong(TextUtils.isEmpty(cLength.getValue()) ? "0" : cLength.getValue());
        }

        int statusCode = response.getStatusLine().getStatusCode();
        inputStream = response.getEntity().getContent();

        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        // The temp file is opened before the status check, so an error status still leaves an
        // empty file.tmp behind.
        outputStream = new FileOutputStream(tmpFile);
        if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {

            byte[] buffer = new byte[2048];
            int readLength;

            while ((readLength = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readLength);
                downloadedLength += readLength;
                if (listener != null) {
                    // Reported after each chunk of up to 2048 bytes; for example, 4096 of 8192
                    // bytes gives 0.5.
                    listener.onProgress(downloadedLength * 1.0f / totalLength);
                }
            }
            // finished takes copyFile's result, so a failed copy counts as a failed download even
            // though the body arrived.
            finished = FileUtils.copyFile(tmpFile, file, 0);
            FileUtils.deleteFile(tmpFile.getAbsolutePath());
        }
    }

    @Override
    public void run() {
        File dlFile = null;
        try {
            dlFile = new File(savePath + File.separator + fileName);
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // A missing target is first created empty; an existing one is deleted when overwrite
            // is set.
            if (!dlFile.exists()) {
                dlFile.createNewFile();
            } else {
                if (overwrite) {
                    dlFile.delete();
                } else {
                    // An existing file with overwrite off counts as done only when a listener is
                    // set; with no listener, the code falls through and downloads the file again.
                    if (listener != null) {
                        listener.onStart();
                        listener.onProgress(1.0f);
                        listener.onSuccess();
                        finished = true;
                        return;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }

        // One try plus up to three retries, stopping once finished is set. A first attempt that
        // returns without finishing, as on an error status, throws nothing and so is not retried.
        try {
            download(dlFile);
        } catch (Exception e) {
            // 如果连接失败重试3次
            e.printStackTrace();
            for (int i = 0; i < 3; i++) {
                try {
                    download(dlFile);
                } catch (Exception inner) {
                }
                if (finished) {
                    break;
                }
            }
        } finally {
            // Closes the last attempt's streams; each retry has closed those of the one before.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }

            if (finished) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                // The empty file made up front goes, so a later request does not take it as downloaded.
                dlFile.delete();
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    }

}
