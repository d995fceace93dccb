// Replacement for the zcx widget library's PictureHandlerFragment, written for this app's calls: take or pick a photo from a fragment.
package cn.zcx.android.widget.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/** The fragment form of PictureHandlerActivity: same calls, same callback. */
public abstract class PictureHandlerFragment extends Fragment {

    private final PicturePicker picker = new PicturePicker();

    /** Folder for photos taken and copies of picked ones. */
    protected abstract String getCameraAbsolutePath();

    /** Crop settings; null (the default) means no cropping. */
    protected PictureHandlerActivity.Crop getCrop() {
        return null;
    }

    /** Receives the picture file's path and the view passed to startCamera/startAlbum. */
    protected void resultPhotoPath(ImageView view, String photoPath) {
    }

    protected void startCamera(ImageView view) {
        start(picker.cameraIntent(getCameraAbsolutePath(), view), PicturePicker.REQUEST_CAMERA);
    }

    protected void startAlbum(ImageView view) {
        start(picker.albumIntent(view), PicturePicker.REQUEST_ALBUM);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("PictureHandler", "no app for " + intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = picker.resultPath(getActivity(), requestCode, resultCode, data, getCameraAbsolutePath());
        if (path == null) {
            return;
        }
        PictureHandlerActivity.Crop crop = getCrop();
        if (crop != null && crop.isCrop()) {
            path = picker.crop(path, getCameraAbsolutePath());
        }
        resultPhotoPath(picker.view, path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker.restore(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        picker.save(outState);
    }
}
