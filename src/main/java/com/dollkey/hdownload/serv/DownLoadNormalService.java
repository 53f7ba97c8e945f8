/*
 * Fetches the url from the "apk" extra on an RxJava I/O thread, writes the bytes to a fixed file
 * in the cache directory, and hands that file to the package installer on the main thread.
 * onStartCommand builds the whole chain: download runs first and install runs only after it
 * succeeds. Success and failure both end with stopSelf(startId), so the service does not outlive
 * the request.
 */
package com.dollkey.hdownload.serv;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.renriren.king.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the update at the "apk" extra's url to a file, then opens the package installer on it
 * through the app's FileProvider. The service stops when the download ends.
 */
public class DownLoadNormalService extends Service {
    private static final String TAG = "DownLoadNormalService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("apk");
        // One fixed name, so each download overwrites the previous file; getUriForFile in install
        // throws if the provider's paths do not cover this cache directory.
        File file = new File(getCacheDir(), "update.apk");
        // The blocking HTTP call and file write run on Schedulers.io(); install and stopSelf run
        // on the main thread.
        Single.fromCallable(() -> download(url, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(f -> {
                    install(f);
                    // stopSelf(startId) stops the service only if no newer start request has
                    // arrived since this one.
                    stopSelf(startId);
                }, e -> {
                    LogUtils.errorWithTag(TAG, "download " + url + " failed: " + e);
                    stopSelf(startId);
                });
        // If the process dies mid-download, the system does not restart the service, so that
        // download is dropped.
        return START_NOT_STICKY;
    }

    private static File download(String url, File file) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply becomes an exception, so the error branch logs it and nothing is
            // installed.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            // FileOutputStream truncates the file, and both streams are closed before the response
            // closes.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file;
    }

    private void install(File file) {
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // NEW_TASK is needed to start an activity from a Service context; the read grant lets the
        // installer open the content uri.
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
