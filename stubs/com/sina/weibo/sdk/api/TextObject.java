// Stand-in for the Weibo SDK's TextObject: only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
