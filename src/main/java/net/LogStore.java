/*
 * Sends one request as a URL-encoded form POST over HttpURLConnection and wraps the reply's status
 * code and reason in a response object. The fields are encoded first. Then the connection gets the
 * request's timeout for both connecting and reading, the extra headers, and the body. The reply
 * body is only closed, never read, so callers get the status line alone.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

import http.HttpRequest;

/** Sends the tracker's uploads: one form POST each, answered by the server's status line. */
public final class LogStore {
    public HttpResponse send(HttpRequest request) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Object item : request.getParams().entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (form.length() > 0) form.append('&');
            // Each key and value is UTF-8 URL-encoded, so a field "a b" with value "x&y" becomes
            // a+b=x%26y.
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeout());
            connection.setReadTimeout(request.getTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above come with the error stream, which may be null, hence the
            // null check.
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) body.close();
            return new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
        } finally {
            // Runs even when writing the body or reading the status throws, so the connection is
            // always released.
            connection.disconnect();
        }
    }
}
