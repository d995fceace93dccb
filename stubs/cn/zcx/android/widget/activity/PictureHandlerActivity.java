// Replacement for the zcx widget library's PictureHandlerActivity, written for this app's calls: take or pick a photo.
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * An activity that takes a photo (startCamera) or picks one (startAlbum) through the system
 * intents, crops it to a centred square if getCrop() asks, and hands the file's path to
 * resultPhotoPath with the view named at the start.
 */
public abstract class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {

    private final PicturePicker picker = new PicturePicker();

    /** Whether to crop the picture. */
    public static class Crop {
        private boolean crop;

        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public boolean isCrop() {
            return crop;
        }
    }

    /** Folder for photos taken and copies of picked ones. */
    protected abstract String getCameraAbsolutePath();

    /** Crop settings; null (the default) means no cropping. */
    protected Crop getCrop() {
        return null;
    }

    /** Receives the picture file's path and the view passed to startCamera/startAlbum. */
    protected void resultPhotoPath(ImageView view, String photoPath) {
    }

    /** Opens the camera; the photo comes back through resultPhotoPath(view, path). */
    protected void startCamera(ImageView view) {
        start(picker.cameraIntent(getCameraAbsolutePath(), view), PicturePicker.REQUEST_CAMERA);
    }

    /** Opens the image picker; the choice comes back through resultPhotoPath(view, path). */
    protected void startAlbum(ImageView view) {
        start(picker.albumIntent(view), PicturePicker.REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            android.widget.Toast.makeText(this, "没有可用的应用", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = picker.resultPath(this, requestCode, resultCode, data, getCameraAbsolutePath());
        if (path == null) {
            return;
        }
        Crop crop = getCrop();
        if (crop != null && crop.isCrop()) {
            path = picker.crop(path, getCameraAbsolutePath());
        }
        resultPhotoPath(picker.view, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker.restore(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        picker.save(outState);
    }
}
