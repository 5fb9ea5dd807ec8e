/*
 * Adds no members; the inherited WXCallbackActivity supplies all behaviour, including the
 * IWXAPIEventHandler methods.
 */
package com.solvinia.parkmanage.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {
}
