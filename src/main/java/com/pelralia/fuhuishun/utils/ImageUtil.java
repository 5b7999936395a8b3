package com.pelralia.fuhuishun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shrinks picked images before upload. The work runs on an io thread; the path of the new JPEG in
 * CacheDirectory is handed to the callback on the main thread. A failure is only logged and the
 * callback is not called. Unsubscribing the returned Subscription drops the result.
 */
public class ImageUtil {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int QUALITY = 80;

    /**
     * Scales the image down to at most MAX_SIDE on its longest side and saves it as a JPEG.
     */
    public static Subscription compressAndSaveAsync(final String srcPath, Action1<String> onSaved) {
        return saveAsync(srcPath, false, onSaved);
    }

    /**
     * Like compressAndSaveAsync, and also turns the picture upright as its EXIF orientation says
     * (camera shots of id cards are often stored sideways).
     */
    public static Subscription processImage(final String srcPath, Action1<String> onSaved) {
        return saveAsync(srcPath, true, onSaved);
    }

    /**
     * Subscribing here starts the work at once. The caller owns the returned Subscription.
     */
    private static Subscription saveAsync(final String srcPath, final boolean rotate, Action1<String> onSaved) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(compress(srcPath, rotate));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors stop here, so onSaved is never called for an image that was not
                        // saved.
                        Log.e("ImageUtil", "image not saved", throwable);
                    }
                });
    }

    private static String compress(String srcPath, boolean rotate) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header to learn the size. No pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A file that is not a decodable image leaves no positive size.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + srcPath);
        }
        // Power-of-two sampling first, so a large photo is never decoded at full size.
        int sampleSize = 1;
        // Halves only while the result stays at least MAX_SIDE. A 4000 px side gives 2 (2000 px),
        // because 4000 / 4 = 1000 is below 1280.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }

        Matrix matrix = new Matrix();
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Exact scaling after sampling: 2000 px gives a scale of 0.64, which yields 1280.
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            matrix.postScale(scale, scale);
        }
        if (rotate) {
            int degrees = readRotation(srcPath);
            if (degrees != 0) {
                // Scale comes first, then rotation. At 90 and 270 degrees the output swaps width
                // and height.
                matrix.postRotate(degrees);
            }
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source itself, so the source is recycled only when a
            // new bitmap came back.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        // Adding nanoTime keeps names distinct when two images are saved in the same second.
        String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date())
                + "-" + System.nanoTime() + ".jpg";
        File output = new File(new CacheDirectory().getDirectory(), fileName);
        FileOutputStream stream = new FileOutputStream(output);
        // From here the stream is always closed and the bitmap recycled, even when writing fails.
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot write " + output.getAbsolutePath());
            }
            stream.flush();
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return output.getAbsolutePath();
    }

    /**
     * Missing or unreadable EXIF counts as upright. Mirrored orientations also give 0.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
