// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): marker for the callback screen.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
