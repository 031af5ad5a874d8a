/* Stand-in for the AnyThink (TopOn) ad SDK, which is not served here: an ad service. It fetches and fakes no ads;
 * the material of a self-rendered native ad. */
package com.anythink.core.api;

import android.view.View;
import android.view.ViewGroup;

public interface IATThirdPartyMaterial {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    View getAdIconView();

    String getIconImageUrl();

    View getAdMediaView(ViewGroup parent, int width);

    String getMainImageUrl();
}
