/*
 * Holds one server reply as Gson maps it from the JSON keys msg, data, status and code. Status and
 * code read -1 when the reply lacks them, because Gson runs this no-arg constructor first and then
 * sets only the keys present.
 */
package app.utils;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class ApiResponse<T> {
    @SerializedName(value = "msg")
    @Nullable
    private String message;
    @SerializedName(value = "data")
    @Nullable
    private T data;
    @SerializedName(value = "status")
    private final int status;
    @SerializedName(value = "code")
    private final int code;

    public ApiResponse() {
        super();
        this.status = -1;
        this.code = -1;
    }

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final T getData() {
        return this.data;
    }
}
