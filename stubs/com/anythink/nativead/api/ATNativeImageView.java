/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * an image view that would load its picture from a URL; here it only keeps the URL. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    private String url;

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        this.url = url;
    }
}
