// Stand-in for the Weibo SDK's WeiboMultiMessage: only the members this app calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
