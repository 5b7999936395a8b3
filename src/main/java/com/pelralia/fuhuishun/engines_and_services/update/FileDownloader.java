/*
 * Downloads one file at a time over HTTP into a given path on a single background thread, and
 * reports start, progress and outcome to registered listeners on the handler's thread. Each call
 * to download registers its listener and posts onStart, but a new job starts only when none is
 * running, so callers arriving during a run share that run's callbacks. The job follows up to five
 * redirects, checks the response code and free space, and streams the body to disk while posting
 * progress about every 1%. It then posts success or failure, sets the shared state code and clears
 * the listener list.
 */
package com.pelralia.fuhuishun.engines_and_services.update;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloader {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static FileDownloader instance;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * singleton, so every callback and every state change after RUNNING runs on that thread.
     */
    private Handler handler = new Handler();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lets the handler thread iterate while download adds listeners from other
     * threads; the list is cleared after each terminal callback, so a listener hears one outcome
     * per run.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Holds one of the codes below; 0 means no download has run yet, and every value other than
     * RUNNING counts as idle.
     */
    private AtomicInteger state = new AtomicInteger(0);

    /**
     * Failure callbacks pass the state as decimal text, for example "6" when storage is short.
     */
    private int RUNNING = 1;
    private int SUCCESS = 2;
    private int FAILURE = 3;
    private int NETWORK_FAILURE = 4;
    private int OUT_OF_STORAGE = 6;

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                instance = new FileDownloader();
            }
        }
        return instance;
    }

    /**
     * The version argument is only handed back unchanged in onSuccess.
     */
    public void download(final String url, final String path, final String version, final DownloadListener listener) {
        // The lock makes the check and the add one step, so concurrent calls cannot register the
        // same listener twice.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(url);
            }
        });
        // A call made while a job runs starts nothing; its listener receives the running job's
        // progress and result, which carry that job's url and path.
        if (isIdle()) {
            // RUNNING is set before submitting so later calls see the downloader as busy at once;
            // terminal codes are set later, on the handler thread.
            state.set(RUNNING);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        File outputFile = new File(path);
                        // createNewFile returns false when the file already exists, in which case
                        // other .apk files in the folder are removed and the old file is deleted
                        // and recreated.
                        boolean canDownload = outputFile.createNewFile();
                        if (!canDownload) {
                            // remove other apk files left in the same folder
                            File[] list = outputFile.getParentFile().listFiles();
                            for (File file : list) {
                                if (file.isFile() && file.getName().contains(".apk") && !file.getName().equals(outputFile.getName())) {
                                    file.delete();
                                }
                            }
                            boolean fileDeleted = outputFile.delete();
                            if (fileDeleted) {
                                canDownload = outputFile.createNewFile();
                            }
                        }

                        conn = openConnection2(url);
                        int redirectCount = 0;
                        // Any 3xx code makes the job follow the Location header, at most five
                        // times; a sixth 3xx reaches the non-2xx check below and ends in FAILURE.
                        while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
                            conn = openConnection2(conn.getHeaderField("Location"));
                            redirectCount++;
                        }

                        // Integer division keeps the class of the code, so 404 gives 4 and fails,
                        // while 206 gives 2 and passes.
                        if (conn.getResponseCode() / 100 != 2) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    state.set(FAILURE);
                                    for (DownloadListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onFailure(url, path, String.valueOf(state));
                                        }
                                    }
                                    listeners.clear();
                                }
                            });
                            return;
                        }

                        // getContentLength returns -1 when the length is unknown; then the space
                        // check below passes and the final length check is skipped.
                        final long total = conn.getContentLength();
                        final long freeSpace = outputFile.getUsableSpace();
                        if (freeSpace < total) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    state.set(OUT_OF_STORAGE);
                                    for (DownloadListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onFailure(url, path, String.valueOf(state));
                                        }
                                    }
                                    listeners.clear();
                                }
                            });
                            return;
                        }

                        final String absolutePath = outputFile.getAbsolutePath();
                        output = new FileOutputStream(outputFile);
                        input = new SkippingInputStream(conn.getInputStream());

                        long totalBytesDownloaded = 0;
                        byte[] buffer = new byte[1024];
                        int bytesDownloaded = 0;
                        while (true) {
                            int len = input.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            output.write(buffer, 0, len);
                            bytesDownloaded += len;
                            // report progress about every 1% of the total size, and at the end
                            int threshold = (int) ((float) total * 0.01f);
                            // bytesDownloaded counts bytes since the last report and is added to
                            // the running total only here; the second clause reports the last
                            // partial chunk when it completes the announced length.
                            if (bytesDownloaded >= threshold || bytesDownloaded + totalBytesDownloaded == total) {
                                totalBytesDownloaded += bytesDownloaded;
                                // The lambda needs a final copy, since the running total keeps
                                // changing on this thread.
                                final long snapshot = totalBytesDownloaded;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (DownloadListener listener : listeners) {
                                            if (listener != null) {
                                                listener.onProgress(url, snapshot, total);
                                            }
                                        }
                                    }
                                });
                                bytesDownloaded = 0;
                            }
                        }
                        output.flush();
                        conn.disconnect();
                        input.close();
                        output.close();
                        // A body that ends short of the announced length, such as 150000 of 200000
                        // bytes, is reported as a network failure rather than success.
                        if (total >= 0 && totalBytesDownloaded != total) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    state.set(NETWORK_FAILURE);
                                    for (DownloadListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onFailure(url, path, String.valueOf(state));
                                        }
                                    }
                                    listeners.clear();
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    state.set(SUCCESS);
                                    for (DownloadListener listener : listeners) {
                                        if (listener != null) {
                                            listener.onSuccess(url, new File(absolutePath), version);
                                        }
                                    }
                                    listeners.clear();
                                }
                            });
                        }
                    } catch (IOException e) {
                        // Every IOException ends here as FAILURE, including a 30-second timeout or
                        // a malformed redirect URL.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                state.set(FAILURE);
                                for (DownloadListener listener : listeners) {
                                    if (listener != null) {
                                        listener.onFailure(url, path, String.valueOf(state));
                                    }
                                }
                                listeners.clear();
                            }
                        });
                    } finally {
                        // This cleanup also runs after the early returns for a bad response code
                        // or for lack of space.
                        if (conn != null) {
                            // drain and close the error stream before disconnecting
                            InputStream eis = conn.getErrorStream();
                            if (eis != null) {
                                try {
                                    byte[] buf = new byte[1024];
                                    int len = 0;
                                    do {
                                        // Bytes are discarded until end of stream; read and close
                                        // errors are ignored because this is cleanup only.
                                        len = eis.read(buf, 0, buf.length);
                                    } while (len != -1);
                                } catch (IOException e) {

                                } finally {
                                    try {
                                        eis.close();
                                    } catch (IOException e) {

                                    }
                                }
                            }
                            conn.disconnect();
                        }
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {

                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {

                            }
                        }
                    }
                }
            });
        }
    }

    private boolean isIdle() {
        return state.get() != RUNNING;
    }

    /**
     * Uri.encode percent-encodes every character outside the allowed set, so a space becomes %20,
     * while existing % escapes and URL punctuation stay as they are.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        url = Uri.encode(url, "@#&=*+-_.,:!?()/~\'%");
        URL downloadUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
        // Connect and read each time out after 30 seconds, which surfaces as an IOException and
        // ends in FAILURE.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        return conn;
    }

    /**
     * All methods are called on the handler's thread; onFailure's msg carries the numeric state
     * code.
     */
    public interface DownloadListener {

        void onStart(String url);

        void onProgress(String url, long finished, long total);

        void onSuccess(String url, File output, String version);

        void onFailure(String url, String path, String msg);

    }

    /**
     * A stream wrapper whose skip keeps going until n bytes are skipped or the stream ends,
     * instead of stopping at the first short skip.
     */
    private static class SkippingInputStream extends FilterInputStream {

        public SkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long current = 0;
            while (current < n) {
                long skip = in.skip(n - current);
                if (skip == 0) {
                    // 如果实际没有跳过字节，那么需要检查到达了流的末尾还是只是目前可用字节数不足。
                    // 我们必须检查是否(in.read() < 0)，因为当已经到达流的末尾 in.skip() 始终返回 0。
                    if (read() < 0) {
                        break; // 到达了末尾
                    }
                    // For example, with n = 10, if in.skip returns 4 and then 0 but read returns a
                    // byte, current becomes 5 and the loop continues.
                    skip = 1; // 跳过了一个字节
                }
                current += skip;
            }
            // The result is less than n only at end of stream, and 0 when n is zero or negative.
            return current;
        }

    }

}
