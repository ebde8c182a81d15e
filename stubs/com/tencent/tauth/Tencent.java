// Stand-in for the Tencent (QQ) open SDK's Tencent: only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    /** appId is accepted but not used by this stand-in. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "qzone");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String target) {
        Context starter = activity != null ? activity : context;
        try {
            starter.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, "QQ is not installed", QQ_PACKAGE));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("target", target);
        starter.startActivity(intent);
        if (listener != null) {
            // This stub reports completion with null right after starting QQ, whereas the QQ SDK
            // reports the outcome only when QQ returns to the app.
            listener.onComplete(null);
        }
    }
}
