// Stand-in for the WeChat open SDK's WXWebpageObject: only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
