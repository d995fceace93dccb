/*
 * Fragment counterpart that points its PictureHandlerFragment parent at the external storage root
 * as the camera path.
 */
package com.obveria.oto.base;

import android.os.Environment;

import cn.zcx.android.widget.activity.PictureHandlerFragment;

public class BasePictureFragment extends PictureHandlerFragment {
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }
}
