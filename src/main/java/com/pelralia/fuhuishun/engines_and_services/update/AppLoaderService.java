package com.pelralia.fuhuishun.engines_and_services.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads the new APK that UpdateChecker offered (action START_DOWNLOAD, extra VERSION_NAME)
 * with FileDownloader and opens the package installer on it. One download at a time: the worker
 * thread waits until FileDownloader reports success or failure.
 */
public class AppLoaderService extends IntentService {

    private static final String TAG = AppLoaderService.class.getSimpleName();

    public static final String ACTION_START_DOWNLOAD = "com.pelralia.myway.START_DOWNLOAD";
    public static final String EXTRA_VERSION_NAME = "VERSION_NAME";

    /**
     * The APK of version v is served next to app-version.json as fuhuishun-v.apk.
     */
    private static final String APK_URL = "https://updates.example/files/fuhuishun-%s.apk";

    private FileDownloader downloader;

    public AppLoaderService() {
        super("AppLoaderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Taken on the main thread, so FileDownloader's handler posts its callbacks there and
        // not on this service's worker thread, which ends with the download.
        downloader = FileDownloader.getInstance();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_START_DOWNLOAD.equals(intent.getAction())) {
            return;
        }
        String versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        if (versionName == null || versionName.length() == 0) {
            return;
        }
        File folder = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            folder = new File(getFilesDir(), "apk");
        }
        // FileDownloader deletes the other .apk files of the folder, so the APKs get their own.
        folder = new File(folder, "apk");
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "cannot create " + folder);
            return;
        }
        String url = String.format(APK_URL, versionName);
        String path = new File(folder, "fuhuishun-" + versionName + ".apk").getAbsolutePath();

        final CountDownLatch done = new CountDownLatch(1);
        downloader.download(url, path, versionName, new FileDownloader.DownloadListener() {
            @Override
            public void onStart(String url) {
                Log.d(TAG, "download " + url);
            }

            @Override
            public void onProgress(String url, long finished, long total) {
            }

            @Override
            public void onSuccess(String url, File output, String version) {
                install(output);
                done.countDown();
            }

            @Override
            public void onFailure(String url, String path, String msg) {
                Log.e(TAG, "download of " + url + " failed: " + msg);
                Toast.makeText(getApplicationContext(), "新版本下载失败", Toast.LENGTH_SHORT).show();
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
