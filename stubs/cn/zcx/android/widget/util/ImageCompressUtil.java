// Replacement for the zcx widget library's ImageCompressUtil, written for this app's calls: shrinks pictures for upload.
package cn.zcx.android.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/** Turns a picture file into JPEG bytes small enough to upload. */
public class ImageCompressUtil {

    /** Longest side of an uploaded picture, in pixels. */
    private static final int MAX_SIDE = 1024;
    /** Target upload size; quality drops in steps until the JPEG fits (down to quality 30). */
    private static final int MAX_BYTES = 300 * 1024;

    /** Decodes the file scaled down to about MAX_SIDE and compresses it as JPEG. */
    public static byte[] bitmapToByte(String path) throws FileNotFoundException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new FileNotFoundException("not a picture: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 20;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}
