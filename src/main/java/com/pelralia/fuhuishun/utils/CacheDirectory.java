package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.os.Environment;

import com.pelralia.fuhuishun.Myapplication;

import java.io.File;

/**
 * The folder for camera shots, compressed uploads and cached copies of uploaded images. Files
 * here are named by the name they are uploaded under, so a cached copy is found by that name.
 * Uses the app's external cache folder when external storage is mounted (the camera app writes
 * there through a file:// uri), otherwise the internal cache folder.
 */
public class CacheDirectory {

    private static final String IMAGE_FOLDER = "images";

    public File getDirectory() {
        Context context = Myapplication.getInstance();
        File root = null;
        // External storage is used only when it is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal folder
        // is the fallback.
        if (root == null) {
            root = context.getCacheDir();
        }
        File directory = new File(root, IMAGE_FOLDER);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Same folder as getDirectory.
     */
    public File getCacheDir() {
        return getDirectory();
    }
}
