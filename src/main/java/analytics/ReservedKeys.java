package analytics;

import d8.h_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ReservedKeys {
    @NotNull
    public static final List<String> reservedKeys = h_2.d(new String[]{"keyfrom", "product", "model", "imei"});
}
