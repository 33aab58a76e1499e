package com.norletro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.norletro.activities.RegionListActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ru.lanlerix.sqlite.core.SQLite;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static Context context;

    /** Shared by downloads and ImageLoader: a few daemon threads, and the main thread to post back. */
    static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        }
    });
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Progress of downloadAllMedia, read by RegionListActivity. */
    public static boolean isDownloading = false;
    public static int totalDownloads = 0;
    public static int remainingDownloads = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Hawk.init(this).build();
        SQLite.init(this);
        AndroidNetworking.initialize(getApplicationContext());
    }

    /** Resources in the language stored in Hawk (English when none), read again on every call. */
    public static Resources getContentResources() {
        String language = Hawk.get(Constants.SharedPreferences.APP_LANGUAGE, Constants.SharedPreferences.APP_LANGUAGE_EN);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration).getResources();
    }

    public static void GenerateKeyHash() {
        Utils.GenerateKeyHash(context);
    }

    public static void showLog(String msg) {
        showLog(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Downloads every URL into the FileCache in the background. Each finished file (also a failed
     * one) counts remainingDownloads down on the main thread and refreshes the region list.
     */
    public static void downloadAllMedia(ArrayList<String> urls) {
        totalDownloads = urls.size();
        remainingDownloads = urls.size();
        isDownloading = totalDownloads > 0;
        final FileCache fileCache = new FileCache(context);
        for (final String url : urls) {
            executor.execute(new Runnable() {
                public void run() {
                    download(url, fileCache.getFile(url));
                    mainHandler.post(new Runnable() {
                        public void run() {
                            remainingDownloads--;
                            if (remainingDownloads <= 0) {
                                isDownloading = false;
                            }
                            RegionListActivity.refreshList();
                        }
                    });
                }
            });
        }
    }

    /** Downloads one file into the FileCache in the background. */
    public static void downloadFileForOffline(final String url) {
        final File file = new FileCache(context).getFile(url);
        executor.execute(new Runnable() {
            public void run() {
                download(url, file);
            }
        });
    }

    /**
     * Fetches url into file through a temporary file, so a broken download never looks cached.
     * Returns false on any failure.
     */
    static boolean download(String url, File file) {
        File part = null;
        HttpURLConnection connection = null;
        try {
            // a temporary file of its own: two downloads of one URL may run at once
            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            if (part != null) {
                part.delete();
            }
            showLog(TAG, "download failed: " + url + " " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
