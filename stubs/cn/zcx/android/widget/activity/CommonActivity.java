// Replacement for the zcx widget library's CommonActivity, written for this app's calls: the base of the app's activities.
package cn.zcx.android.widget.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;

/**
 * Activity base typed by the app's Application: getApp() returns it, and one non-cancelable
 * progress dialog is shown while requests run.
 */
public class CommonActivity<T extends Application> extends Activity {

    private ProgressDialog progressDialog;

    /** The application object, typed. */
    @SuppressWarnings("unchecked")
    public T getApp() {
        return (T) getApplication();
    }

    /** Shows the progress dialog with the message resource (only the text changes if shown). */
    public void showProgressDialog(int messageId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(messageId));
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /** Hides the progress dialog; nothing happens if it is not shown. */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
