/*
 * Fixed list of four key names; Arrays.asList makes it fixed-size, so add or remove throws.
 */
package analytics;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ReservedKeys {
    @NotNull
    public static final List<String> reservedKeys = Arrays.asList(new String[]{"keyfrom", "product", "model", "imei"});
}
