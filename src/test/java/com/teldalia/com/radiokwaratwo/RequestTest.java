/*
 * Checks the three request helpers of handlejsonRequest against the station server; each call gets
 * a handler whose onSuccess adds the answer's shout to one list. The POST and GET answers arrive
 * through the main looper and are awaited in turn, while getPush is expected to have called its
 * handler before it returns, because the list is checked right after it without idling.
 */
package com.teldalia.com.radiokwaratwo;

import static org.junit.Assert.assertEquals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * JUnit makes a new test instance for each test, so the list starts empty.
     */
    final List<String> shouts = new ArrayList<>();

    JsonHttpResponseHandler shoutHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optString gives an empty string when shout is missing, so a wrong answer shows
                // up as a mismatch rather than as an exception.
                shouts.add(response.optString("shout"));
            }
        };
    }

    @Test
    public void postGetAndPushEachHandTheStationsAnswerToTheirHandler() throws Exception {
        HttpServer server = Station.start("shout=On air\n");
        try {
            handlejsonRequest.postJsonObject("json_data.php", new RequestParams("name", "listener"), shoutHandler());
            Station.idleUntil(() -> shouts.size() == 1);
            handlejsonRequest.getRequest("json_data.php", shoutHandler());
            Station.idleUntil(() -> shouts.size() == 2);
            // Unlike the other two helpers, which take a path, getPush is given a full URL built
            // from request.BASE_URL.
            handlejsonRequest.getPush(request.BASE_URL + "json_data.php", shoutHandler());

            assertEquals(List.of("On air", "On air", "On air"), shouts);
        } finally {
            server.stop(0);
        }
    }
}
