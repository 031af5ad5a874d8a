package text;

public final class DebugTextUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
