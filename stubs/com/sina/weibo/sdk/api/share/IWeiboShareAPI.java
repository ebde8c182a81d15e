// Stand-in for the Weibo SDK's IWeiboShareAPI: only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    /** Returns whether the Weibo client (com.sina.weibo) is installed. */
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /** True when the Weibo client is installed. */
    boolean isWeiboAppSupportAPI();

    /** Starts Weibo with the request's fields as extras; false (nothing started) when not installed. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
