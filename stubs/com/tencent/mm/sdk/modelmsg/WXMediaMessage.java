// Stand-in for the WeChat open SDK's WXMediaMessage: only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    public String title;
    public String description;
    public WXWebpageObject mediaObject;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject obj) {
        this.mediaObject = obj;
    }

    /** Stores the bitmap compressed to PNG in thumbData (null when bitmap is null). */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
