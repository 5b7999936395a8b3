/*
 * Round-trips QrCodeUtils.encodeQrCode. The code is written as a JPEG with a solid logo laid over
 * it, then read back and decoded with ZXing, and it must yield the same text. Empty content must
 * return false and create no file.
 */
package com.pelralia.fuhuishun.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelralia.fuhuishun.utils.QrCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The invitation QR code is written as a JPEG that decodes back to its content. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void writesADecodableCodeWithTheLogoOverIt() throws Exception {
        String url = "http://app.example/web/live/login?broadcastId=7&sharePerson=u1";
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qrcode.jpg").getAbsolutePath();
        // A solid 40 by 40 logo; decoding still succeeding shows it hides too little of the 300 by
        // 300 code to break it.
        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xffd03224);

        assertTrue(QrCodeUtils.encodeQrCode(url, 300, 300, logo, path));

        Bitmap written = BitmapFactory.decodeFile(path);
        // RGBLuminanceSource takes packed ARGB ints, so all 300 by 300 pixels are copied out row
        // by row with a stride of 300.
        int[] pixels = new int[300 * 300];
        written.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(300, 300, pixels)))).getText();
        assertEquals(url, decoded);
    }

    @Test
    public void emptyContentWritesNothing() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        // Empty content is refused, so the call returns false and the target file does not appear.
        assertFalse(QrCodeUtils.encodeQrCode("", 300, 300, null, file.getAbsolutePath()));
        assertFalse(file.exists());
    }
}
