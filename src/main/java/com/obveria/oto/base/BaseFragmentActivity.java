/*
 * Adds the screen to AppManager after the framework's onCreate, and calls finishActivity on it
 * after onDestroy. Subclasses that override either method must call super to keep that pairing.
 */
package com.obveria.oto.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obveria.oto.app.AppManager;

/**
 * FragmentActivity counterpart of BaseActivity, for the screens that hold support fragments: it
 * registers the screen with AppManager while it lives.
 */
public class BaseFragmentActivity extends FragmentActivity {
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
}
