/*
 * Static pass-through helpers onto request. getJsonObject, postJsonObject and getRequest pass a
 * path that request resolves against its base URL. getPush passes a full URL to request.push,
 * which runs on the synchronous client.
 */
package com.teldalia.com.radiokwaratwo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

public class handlejsonRequest {

    public static void getJsonObject(String url, JsonHttpResponseHandler response) throws JSONException {


        request.get(url, null, response);
    }

    public static void postJsonObject(String url, RequestParams params, JsonHttpResponseHandler response) throws JSONException {


        request.post(url, params, response);
    }


    public static void getRequest(String url,  AsyncHttpResponseHandler response) {


        request.get(url, null, response);
    }

    public static void getPush(String url, JsonHttpResponseHandler response) {


        request.push(url, null, response);
    }
}
