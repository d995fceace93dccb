/*
 * Dialog using the app's mydialog style that the user can dismiss by touching outside it.
 */
package com.obveria.oto.base;

import android.app.Dialog;
import android.content.Context;

import com.obveria.oto.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.mydialog);
        setCanceledOnTouchOutside(true);
    }
}
