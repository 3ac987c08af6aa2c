/*
 * Shared wrapper around one OkHttpClient that streams a URL's body to a file. download enqueues
 * the request, writes the body in 8 KB chunks, reports an integer percentage after each chunk, and
 * ends by calling onDownloadSuccess or onDownloadFailed.
 */
package com.melmenia.www.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file with OkHttp. The listener is called on OkHttp's thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    /**
     * Shared by every download, so all downloads reuse one connection pool and dispatcher.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Writes url to the file savePath, reporting the percentage done.
     */
    public void download(String url, String savePath, OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An HTTP error status arrives here rather than in onFailure, so it is turned into
                // a failure; the response is closed because its body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                byte[] buf = new byte[8192];
                // contentLength is -1 when the server sends no length; total is then not positive
                // and every progress report is 0.
                long total = response.body().contentLength();
                long sum = 0;
                int len;
                // try-with-resources closes both streams on success and on error alike.
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(new File(savePath))) {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: total 200000 and sum 50000 give 50000*100/200000 = 25. The long
                        // product keeps large files from overflowing.
                        listener.onDownloading(total > 0 ? (int) (sum * 100 / total) : 0);
                    }
                } catch (IOException e) {
                    // Whatever was already written stays at savePath.
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * Reports 0 to 100 when the length is known and can repeat a value across chunks.
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
