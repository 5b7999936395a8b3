/*
 * Renders text as a QR code bitmap, optionally stamps a logo in its center, and saves the result
 * as a JPEG file. encodeQrCode builds the module matrix with UTF-8 and error-correction level H,
 * the level that recovers the most damaged modules. It paints each module opaque black or white
 * and passes the bitmap to overlayLogo when a logo is given. It then returns whether compressing
 * to filePath succeeded. Null or empty content returns false without writing anything, and caught
 * encoding or I/O errors also yield false.
 */
package com.pelralia.fuhuishun.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {


    public static boolean encodeQrCode(String content, int width, int height, Bitmap logoBitmap, String filePath) throws WriterException {
        boolean result = false;
        try {
            if(content == null || "".equals(content)) {
                return false;
            }
            // 配置参数
            Map<EncodeHintType,Object> hst = new HashMap<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //生成矩阵
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            //像素数组
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major layout: the module at column x and row y goes to index y *
                        // width + x, which matches the stride passed to setPixels.
                        pixels[y * width + x] = 0xff000000;
                    }
                    else{
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //绘制缩略图
            if(logoBitmap != null) {
                bitmap = overlayLogo(bitmap, logoBitmap);
            }
            // 生成图片
            result = bitmap == null ? false : bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(filePath));
        }
        catch (WriterException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Returns null for a zero-sized QR bitmap, and returns the unchanged QR bitmap when the logo
     * is absent or zero-sized; otherwise it draws both onto a new bitmap.
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if(qrBitmap == null)
            return null;
        if(logoBitmap == null)
            return qrBitmap;
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        if(qrWidth == 0 || qrHeight == 0)
            return null;
        if(logoWidth == 0 || logoHeight == 0)
            return qrBitmap;
        // logo 缩放到二维码宽度的五分之一，居中绘制
        float scaleFactor = qrWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the center, while drawing the logo at its unscaled centered offset,
            // keeps the logo centered. In the example, the logo's left edge at 150 maps to 250 +
            // 0.5 × (150 − 250) = 200, so the logo spans 200 to 300. The height uses the same
            // factor, so the logo keeps its aspect ratio.
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        catch (Exception e) {
            // Any drawing failure becomes a null result, which encodeQrCode reports as false.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
