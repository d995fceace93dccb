/*
 * Dialog that adds nothing to BaseDialog; its constructor only forwards the context.
 */
package com.obveria.oto.widget;

import android.content.Context;

import com.obveria.oto.base.BaseDialog;

public class PlaceSelectDialog extends BaseDialog {

    public PlaceSelectDialog(Context context) {
        super(context);
    }
}
