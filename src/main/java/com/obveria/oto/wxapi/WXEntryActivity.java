/*
 * Activity that inherits its behaviour unchanged from WXCallbackActivity and adds no members.
 */
package com.obveria.oto.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
