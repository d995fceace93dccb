// Part of the replacement for the zcx widget library's picture activities, written for this app's calls: camera/album intents and the crop step.
package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * State, intents and the crop step shared by PictureHandlerActivity and PictureHandlerFragment.
 * Pictures end up as files under the caller's camera folder; the path of the result is handed back.
 */
class PicturePicker {

    static final int REQUEST_CAMERA = 0x5a01;
    static final int REQUEST_ALBUM = 0x5a02;
    /** Side of a cropped picture, in pixels. */
    static final int CROP_SIZE = 300;

    /** The view the caller named for this pick (may be null). */
    ImageView view;
    /** The file the camera writes to. */
    String outPath;

    /** A capture intent writing to a new file under dir. */
    Intent cameraIntent(String dir, ImageView target) {
        view = target;
        outPath = newFile(dir);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        return intent;
    }

    /** The system picker for one image. */
    Intent albumIntent(ImageView target) {
        view = target;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Cuts the centred square of the picture at path, scaled to CROP_SIZE pixels a side, into a
     * new file under dir; answers path itself if the picture cannot be read or written.
     */
    String crop(String path, String dir) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= CROP_SIZE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, opts);
        if (source == null) {
            return path;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        String out = newFile(dir);
        try {
            OutputStream os = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return out;
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * The picture file of a camera or album answer, or null if there is none (cancelled,
     * another request code, unreadable). An album picture that is no plain file is copied under dir.
     */
    String resultPath(Context context, int requestCode, int resultCode, Intent data, String dir) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                File out = outPath == null ? null : new File(outPath);
                if (out != null && out.length() > 0) {
                    return outPath;
                }
                // some cameras only return a thumbnail in the "data" extra
                Bitmap thumb = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (out != null && thumb != null) {
                    OutputStream os = new FileOutputStream(out);
                    thumb.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    return outPath;
                }
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                Uri uri = data.getData();
                if ("file".equals(uri.getScheme())) {
                    return uri.getPath();
                }
                String path = newFile(dir);
                InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream os = new FileOutputStream(path);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
                os.close();
                in.close();
                return path;
            }
        } catch (Exception e) {
            android.util.Log.w("PicturePicker", "no picture: " + e);
        }
        return null;
    }

    void save(Bundle out) {
        out.putString("picture_out_path", outPath);
    }

    void restore(Bundle in) {
        if (in != null) {
            outPath = in.getString("picture_out_path");
        }
    }

    private static int seq;

    private static synchronized String newFile(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + "_" + (++seq) + ".jpg").getAbsolutePath();
    }
}
