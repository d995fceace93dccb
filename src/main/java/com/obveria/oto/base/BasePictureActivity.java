/*
 * Picture-handling counterpart of BaseActivity. It keeps the same AppManager registration across
 * create and destroy, and the same title-bar helpers. It also tells its PictureHandlerActivity
 * parent where camera output is written.
 */
package com.obveria.oto.base;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.activity.PictureHandlerActivity;

import com.obveria.oto.R;
import com.obveria.oto.app.AppManager;
import com.obveria.oto.app.O2OApplication;

public class BasePictureActivity extends PictureHandlerActivity<O2OApplication> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // The camera path is the root of external storage; toString on the String returned by
        // getAbsolutePath returns the same value.
        return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
    }

    protected void bindExit() {
        // Same behavior as BaseActivity.bindExit: fixed return icon, and a tap finishes the
        // activity, which removes it from AppManager.
        ImageView view = (ImageView) findViewById(R.id.window_head_left_image);
        view.setImageResource(R.drawable.head_return_btn);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setHeadName(int id) {
        TextView view = (TextView) findViewById(R.id.window_head_name);
        view.setText(id);
    }

    protected void setHeadName(String name) {
        TextView view = (TextView) findViewById(R.id.window_head_name);
        view.setText(name);
    }

    protected void setHeadBtnClick(int id, View.OnClickListener lis) {
        ImageView view = (ImageView) findViewById(R.id.window_head_right_image_one);
        // id is a drawable resource; the button is shown only once a listener is set through this
        // method.
        view.setImageResource(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }
}
