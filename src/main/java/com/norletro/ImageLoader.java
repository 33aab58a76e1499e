package com.norletro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows images from a memory cache, else from the FileCache, else downloads them into the
 * FileCache in the background.
 */
public class ImageLoader {

    /** Shared by all loaders; LruCache is thread-safe. */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);

    private final FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        // The view is tagged with the URL it shows now, so a late download of an earlier URL
        // (a recycled view, or the gallery moved on) does not replace it.
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = decode(fileCache.getFile(url));
        }
        if (bitmap != null) {
            memoryCache.put(url, bitmap);
            imageView.setImageBitmap(bitmap);
            return;
        }
        MyApplication.executor.execute(new Runnable() {
            public void run() {
                File file = fileCache.getFile(url);
                final Bitmap downloaded = MyApplication.download(url, file) ? decode(file) : null;
                if (downloaded == null) {
                    return;
                }
                memoryCache.put(url, downloaded);
                MyApplication.mainHandler.post(new Runnable() {
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(downloaded);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(File file) {
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
