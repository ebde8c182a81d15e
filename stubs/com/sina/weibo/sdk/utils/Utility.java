// Stand-in for the Weibo SDK's Utility: only the members this app calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    /** A new random UUID string. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
