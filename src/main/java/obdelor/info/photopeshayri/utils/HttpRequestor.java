/*
 * Builds a GET URL from a base URL plus parameters gathered by chained addParameter calls, opens
 * the connection and returns it wrapped in Result. The query builder is shared state: sendGet does
 * not clear it, so further parameters pile onto those already added.
 */
package obdelor.info.photopeshayri.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A GET request with URL-encoded parameters added to the URL's own query.
 */
public class HttpRequestor {

    private final URL mUrl;
    private final StringBuilder mQuery = new StringBuilder();

    public HttpRequestor(URL url) {
        mUrl = url;
    }

    public HttpRequestor addParameter(String name, String value) {
        try {
            // The '&' goes only between pairs; the first pair gets none.
            if (mQuery.length() > 0) {
                mQuery.append('&');
            }
            // A null value is sent as empty, so "name=" still appears. URLEncoder turns a space
            // into '+', so "a b" becomes a+b.
            mQuery.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
        return this;
    }

    public Result sendGet() throws IOException {
        String url = mUrl.toString();
        if (mQuery.length() > 0) {
            // Uses '&' when the base already has a query: .../search?x=1 plus q=cat gives
            // .../search?x=1&q=cat.
            url += (mUrl.getQuery() == null ? "?" : "&") + mQuery;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(true);
        // Times are in milliseconds: 15 s to connect, 30 s for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // sends the request, also for callers that ignore the result (the download ping)
        connection.getResponseCode();
        // The connection stays open so the caller can read its body through Result; nothing here
        // disconnects it.
        return new Result(connection);
    }

    public static class Result {
        private final HttpURLConnection mConnection;

        Result(HttpURLConnection connection) {
            mConnection = connection;
        }

        /**
         * HttpURLConnection keeps the code it got in sendGet, so this call sends no second
         * request.
         */
        public int getResponseCode() throws IOException {
            return mConnection.getResponseCode();
        }

        public InputStream getInputStream() throws IOException {
            return mConnection.getInputStream();
        }
    }
}
