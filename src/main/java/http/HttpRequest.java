package http;

import java.util.HashMap;
import java.util.Map;

/** One form POST that LogStore sends: where, how long to wait, which headers and fields. */
public abstract class HttpRequest {
    public abstract int getTimeout();

    public abstract String getUrl();

    public abstract Map<String, String> getHeaders();

    /**
     * Form fields of the POST body; the raw map leaves entries untyped.
     */
    public abstract HashMap getParams();
}
