/*
 * Gives Gson the generic list-of-AdConfig type needed to parse config arrays.
 */
package app.ads;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import app.ad.AdConfig;

public final class AdConfigListType extends TypeToken<List<? extends AdConfig>> {
}
