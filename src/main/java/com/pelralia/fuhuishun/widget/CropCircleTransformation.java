/*
 * A Glide transformation that cuts the largest centered square out of a bitmap and paints it as an
 * anti-aliased circle into an ARGB_8888 square bitmap. It takes that square from Glide's bitmap
 * pool when one is available.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;

/**
 * 圆形图片处理
 */

public class CropCircleTransformation implements com.bumptech.glide.load.Transformation<Bitmap> {

    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> transform(com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The square side is the shorter edge, and x and y center it: a 400 × 300 source gives
        // size 300, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Shifting the shader by (-x, -y) makes canvas pixel (0,0) sample the source at (x, y).
        // The shift is skipped when the source is already square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // The result is wrapped together with the pool so Glide can return the bitmap there when
        // the resource is released.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this string in the cache key; it is constant, so every instance shares cached
        // results.
        return "CropCircleTransformation()";
    }
}
