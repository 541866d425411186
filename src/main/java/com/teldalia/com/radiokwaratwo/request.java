/*
 * Holds two HTTP clients as statics shared by every caller. get and post prefix the given path
 * with BASE_URL and run on the asynchronous client. push sends a GET with the URL as given on the
 * synchronous client.
 */
package com.teldalia.com.radiokwaratwo;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class request {

    public static final String BASE_URL = "http://stream-host.example/app/";

    private static AsyncHttpClient client = new AsyncHttpClient();
    private static SyncHttpClient client2 = new SyncHttpClient();

    public static void get(String url, RequestParams params,
              AsyncHttpResponseHandler responseHandler) {

        Log.v("////",getAbsoluteUrl(url));
        client.get(getAbsoluteUrl(url), params, responseHandler);


    }

    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

        client.post(getAbsoluteUrl(url), params, responseHandler);

    }

    /**
     * Plain concatenation, so paths are written without a leading slash: "json_data.php" becomes
     * BASE_URL followed directly by json_data.php.
     */
    private static String getAbsoluteUrl(String relativeUrl) {

        return BASE_URL + relativeUrl;

    }

    // Uses the given URL as is, without the base URL
    public static void push(String push_url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {

        // SyncHttpClient performs the request on the calling thread, so push blocks its caller
        // until the handler has run.
        client2.get(push_url, params, responseHandler);

    }
}
