/*
 * Abstract base for fragments. Subclasses implement three setup steps: initView, initLis and
 * initInfo. It also provides title-bar helpers that search a given root view rather than an
 * activity. Each helper therefore works only on an inflated root that contains the expected id,
 * and throws a NullPointerException otherwise.
 */
package com.obveria.oto.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveria.oto.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Each of the three steps receives the fragment's root view; when they are invoked is left to
     * subclasses.
     */
    protected abstract void initView(View view);

    protected abstract void initLis(View view);

    protected abstract void initInfo(View view);

    protected void setHeadName(View v, int id) {
        TextView view = (TextView) v.findViewById(R.id.window_head_name);
        view.setText(id);
    }

    protected void setHeadBtnClick(View v, int id, View.OnClickListener lis) {
        ImageView view = (ImageView) v.findViewById(R.id.window_head_right_image_one);
        view.setImageResource(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }
    protected void setHeadLeftBtnClick(View v, int id, View.OnClickListener lis) {
        // Unlike the activities' bindExit, the caller supplies both the image and the click
        // behavior for the left button.
        ImageView view = (ImageView) v.findViewById(R.id.window_head_left_image);
        view.setImageResource(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }
    protected void setHeadTextClick(View v, int id, View.OnClickListener lis) {
        TextView view = (TextView) v.findViewById(R.id.window_head_right_textview);
        // id is a string resource id; the text is made visible when the listener is set.
        view.setText(id);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(lis);
    }

}
