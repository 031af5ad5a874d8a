/*
 * Names two ad sources. Gson maps the JSON strings "mediation" and "topon" to these constants, and
 * getId returns that same string.
 */
package com.youdao.topon.base;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

@Keep
public enum AdSource {
    @SerializedName("mediation") MEDIATION("mediation"),
    @SerializedName("topon") TOPON("topon");


    AdSource(String id) {
        this.id = id;
    }

    @NotNull
    private final String id;

    @NotNull
    public final String getId() {
        return id;
    }
}
