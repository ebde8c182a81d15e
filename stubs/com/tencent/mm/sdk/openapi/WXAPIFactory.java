// Stand-in for the WeChat open SDK's WXAPIFactory: only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public final class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /** appId and checkSignature are accepted but not used by this stand-in. */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // The real sendReq also returns false when the request fails its checkArgs
                // validation; this one checks only null and the installed package.
                if (req == null || !isWXAppInstalled()) {
                    return false;
                }
                // Unlike the real SDK, the fields go out as plain ACTION_SEND extras.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                WXMediaMessage message = req.message;
                if (message != null) {
                    intent.putExtra("title", message.title);
                    intent.putExtra("description", message.description);
                    intent.putExtra("thumbData", message.thumbData);
                    if (message.mediaObject != null) {
                        intent.putExtra("url", message.mediaObject.webpageUrl);
                    }
                }
                intent.putExtra("scene", req.scene);
                intent.putExtra("transaction", req.transaction);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
