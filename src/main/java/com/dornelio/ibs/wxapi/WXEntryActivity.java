/*
 * Activity whose behaviour comes entirely from WXCallbackActivity; it adds no code.
 */
package com.dornelio.ibs.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
	
}
