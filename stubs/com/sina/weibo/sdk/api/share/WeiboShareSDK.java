// Stand-in for the Weibo SDK's WeiboShareSDK: only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public final class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    /** appKey is accepted but not used by this stand-in. */
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // Unlike the Weibo SDK, which registers the app key with the Weibo client, this
                // stub only reports whether the client is installed.
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                // The Weibo SDK also checks that the installed client supports the API, while this
                // stub checks only that it is installed.
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (request == null || !isWeiboAppInstalled()) {
                    return false;
                }
                Context starter = activity != null ? activity : context;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEIBO_PACKAGE);
                if (!(starter instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                WeiboMultiMessage message = request.multiMessage;
                if (message != null && message.textObject != null) {
                    intent.putExtra("text", message.textObject.text);
                }
                if (message != null && message.mediaObject != null) {
                    intent.putExtra("title", message.mediaObject.title);
                    intent.putExtra("description", message.mediaObject.description);
                    intent.putExtra("url", message.mediaObject.actionUrl);
                    intent.putExtra("identify", message.mediaObject.identify);
                    intent.putExtra("thumbData", message.mediaObject.thumbData);
                }
                intent.putExtra("transaction", request.transaction);
                starter.startActivity(intent);
                return true;
            }
        };
    }
}
