/*
 * Lets an activity obtain an image file path either from the camera or from a content picker.
 * openCamera and openGallery launch their requests with codes 257 and 258. The host activity must
 * forward its onActivityResult here, and that method passes a filesystem path to the
 * OnCropListener. For the camera, the path is chosen before launch and kept in imagePath. For the
 * gallery, the returned Uri is resolved through getFilePath, which inspects document, content and
 * file Uris and queries the "_data" column where needed. Unresolvable Uris yield null, and the
 * listener is then not called.
 */
package com.pelralia.fuhuishun.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePicker {

    private final static String TAG = ImagePicker.class.getSimpleName();

    /**
     * Set by createImageUri on each openCamera call; it stays null until then, in which case a 257
     * result does not reach the listener.
     */
    private String imagePath;
    private Uri imageUri;
    private final Activity activity;
    private OnCropListener cropListener;

    public interface OnCropListener {

        public void onCrop(String path);
    }


    public ImagePicker(Activity activity, OnCropListener cropListener) {
        this.activity = activity;
        this.cropListener = cropListener;
    }

    public void openCamera() {

        // The output file is named before launch because the camera writes to EXTRA_OUTPUT, and
        // the result Intent is not read for code 257.
        imageUri = createImageUri();

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // If no app handles the Intent, nothing is launched and no callback follows.
        if(intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 257);
        }
    }

    public void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");

        if(intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 258);
        }
    }

    private Uri createImageUri() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        // Appending the millisecond clock to the second-precision timestamp keeps two captures
        // within the same second from sharing a name.
        final String filename = dateFormat.format(new Date()) + "-" + System.currentTimeMillis() + ".jpg";

        final File file = new File(new CacheDirectory().getDirectory(), filename);

        imagePath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped without notifying the listener.
        if(resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 257:

                if(cropListener != null && imagePath != null) {
                    cropListener.onCrop(imagePath);
                }
                break;
            case 258:

                // data is read only for the gallery request, since the camera result comes from
                // imagePath.
                String filePath = getFilePath(activity, data.getData());

                if(cropListener != null && filePath != null) {
                    cropListener.onCrop(filePath);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private String getFilePath(final Context context, final Uri uri) {
        if(context == null || uri == null)
            return null;
        // 判断versionCode是否大于等于19
        boolean sdkOrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if(sdkOrHigher && DocumentsContract.isDocumentUri(context, uri))   //判断uri是否属于DocumentProvider
        {
            if(isExternalStorageUri(uri))   //判断是否是来自ExternalStorageProvider的查询（外部存储）
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids here look like "primary:DCIM/a.jpg": the part before the colon
                // names the volume and the rest is the path relative to it. Only the primary
                // volume is mapped, giving the external storage directory plus "/DCIM/a.jpg";
                // other volumes fall through to null.
                final String[] split = docId.split(":");
                final String type = split[0];
                if("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            }
            else if(isDownloadsUri(uri))  //判断是否是来自DownloadsProvider（下载）的查询
            {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a number; a non-numeric id is not resolved and
                // yields null.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return queryDataColumn(context, contentUri, null, null);
                }
                catch (NumberFormatException e) {
                    return null;
                }
            }
            else if(isMediaUri(uri)) //判断是否来自MediaProvider（媒体）的查询，这里面包括图像，视频，音频类型
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like "image:42": the prefix picks the content table, and 42 is
                // matched against _id.
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri;   //获得contentUri
                if("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                else {
                    contentUri = null;
                }
                final String selection = "_id=?";  //查询语句
                final String[] selectionArgs = new String[]{split[1]};
                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if("content".equalsIgnoreCase(uri.getScheme())) {
            // 判断是否来自Google相册
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : queryDataColumn(context, uri, null, null);
        }
        else if("file".equalsIgnoreCase(uri.getScheme())) {   //判断是否是file类型的uri
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the "_data" string of the first row, or null when the query yields no cursor or no
     * rows; a missing column throws from getColumnIndexOrThrow. The cursor is closed in every
     * case, and a failure while closing is only logged.
     */
    private String queryDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projections = new String[]{column};
        try {
            cursor = context.getContentResolver().query(uri, projections, selection, selectionArgs, null);
            if(cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        }
        finally {
            if(cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception e) {

                    Log.e("ImagePicker", e.getMessage());
                }
            }
        }

        return null;
    }

    private boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isDownloadsUri(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isMediaUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Matched by authority alone; for such Uris getFilePath returns the last path segment instead
     * of querying.
     */
    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
