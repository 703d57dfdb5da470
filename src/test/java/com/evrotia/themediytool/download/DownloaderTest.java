/*
 * Runs Downloader on the test thread against a local HTTP server that serves a temporary data
 * folder under /files/. The first request finds no file and reports failure. The file is then
 * written, and a second Downloader with the same URL and folder succeeds and saves the bytes as
 * sky.jpg. Result records the last outcome as a string.
 */
package com.evrotia.themediytool.download;

import static org.junit.Assert.assertEquals;

import com.evrotia.server.StandInServer;
import com.evrotia.themediytool.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aMissingFileFailsAndIsFetchedOnTheNextRequest() throws Exception {
        File data = tmp.newFolder("data");
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // URL.
        HttpServer server = StandInServer.start(0, data);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/wallpapers/1_sky.jpg";
            File saveDir = tmp.newFolder("wallpapers");
            // the server answers 404
            assertEquals("failure", download(url, saveDir));

            // Written only after the failed attempt, so the success below shows that a 404 leaves
            // nothing that blocks the retry.
            FileUtils.saveStringToFile("sky", data + "/wallpapers/1_sky.jpg");
            assertEquals("success", download(url, saveDir));
            // The saved name comes from the Downloader's second argument, not from the URL's
            // 1_sky.jpg.
            assertEquals("sky", FileUtils.readFileToString(saveDir + "/sky.jpg"));
        } finally {
            server.stop(0);
        }
    }

    private static String download(String url, File saveDir) {
        Downloader downloader = new Downloader(url, "sky.jpg");
        downloader.setSavePath(saveDir.getPath());
        Result result = new Result();
        downloader.setListener(result);
        // run() is called directly, not on a thread, so the listener has fired by the time end is
        // read.
        downloader.run();
        return result.end;
    }

    static class Result implements DownloadListener {
        /**
         * Stays null until onSuccess or onFailure runs; if both run, the last call wins.
         */
        String end;

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onSuccess() {
            end = "success";
        }

        @Override
        public void onFailure() {
            end = "failure";
        }
    }
}
