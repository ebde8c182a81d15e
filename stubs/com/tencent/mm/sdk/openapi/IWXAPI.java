// Stand-in for the WeChat open SDK's IWXAPI: only the members this app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    /** True when the WeChat package (com.tencent.mm) is installed. */
    boolean isWXAppInstalled();

    /** Starts WeChat with the request's fields as extras; false (nothing started) when not installed. */
    boolean sendReq(SendMessageToWX.Req req);
}
