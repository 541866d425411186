/*
 * Fragment that shows an about text. It inflates the aboutus layout, makes links in its TextView
 * tappable, and requests json_data.php through handlejsonRequest as soon as the view exists. When
 * the response's status reads "true", intro_text is parsed as HTML and set on the TextView. A
 * JSONException while reading the response sends the request again, counted by the retries field.
 * loadAboutUsFromAsset reads an HTML asset into a String and takes no part in the request path.
 */
package com.teldalia.com.radiokwaratwo;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Aboutus extends Fragment {
    TextView about_us;

    /**
     * Counts re-requests for the lifetime of this fragment object: with retries++ < 3 the values
     * 0, 1 and 2 pass, so after three re-requests a further malformed response ends the loop.
     */
    int retries = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aboutus, container, false);

        about_us = view.findViewById(R.id.about_us);
        // Link handling is set before any text arrives, so anchors in the HTML that arrives later
        // become tappable.
        about_us.setMovementMethod(LinkMovementMethod.getInstance());
        about_us.setLinksClickable(true);

        // The request is issued each time the view is created, and the text is filled in
        // asynchronously when the response comes back.
        getChannel_list();
        return view;
    }

    public void getChannel_list() {
        try {

            handlejsonRequest.getJsonObject("json_data.php", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A missing "status" key throws here and lands in the catch, which counts
                        // as a malformed response.
                        String status = response.getString("status");

                        // Compared ignoring case; any other status leaves the text as inflated and
                        // does not retry.
                        if (status.equalsIgnoreCase("true")) {


                            about_us.setText(Html.fromHtml(response.getString("intro_text")));

                        }

                    } catch (JSONException e) {
                        // Malformed response: request again, three times at most
                        if (retries++ < 3) {
                            getChannel_list();
                        }
                        e.printStackTrace();
                    }

                    super.onSuccess(statusCode, headers, response);
                }


                // The failure callbacks only defer to the library, so a network or HTTP error
                // neither retries nor changes the text.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

            });
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }



    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8; returns null
     * on IOException. The fragment must be attached, because getActivity() supplies the assets.
     */
    public String loadAboutUsFromAsset() {
        String html = null;
        try {
            InputStream is = getActivity().getAssets().open("fonts/about_us.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            html = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return html;
    }

}
