/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * init only records the app id. */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    static String appId;

    public static void init(Context context, String id, String key) {
        appId = id;
    }
}
