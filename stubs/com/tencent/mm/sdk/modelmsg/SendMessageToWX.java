// Stand-in for the WeChat open SDK's SendMessageToWX: only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
