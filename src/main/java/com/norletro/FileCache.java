package com.norletro;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folder for downloaded media: a folder named after the app on external storage when it is
 * mounted, the internal cache otherwise. A file is named by the tail of its URL.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url) {
        return new File(cacheDir, url.substring(url.lastIndexOf('/') + 1));
    }
}
