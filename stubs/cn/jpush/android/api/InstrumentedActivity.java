// Stand-in for the JPush SDK: the activity base its statistics hooked into; plain here.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
