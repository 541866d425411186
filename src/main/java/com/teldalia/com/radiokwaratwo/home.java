/*
 * Fragment that drives a three-station radio screen. It requests json_data.php, fills an image
 * slider, hands the intro and shout texts to MainActivity, and stores three stream links. Taps on
 * the three cards go through changestation, which tracks the active station in currentTag and each
 * player icon's play or pause state in that icon's tag. Playback uses MainActivity's shared
 * audioPlayer field: switching stations releases it, and initAudioPlayer builds a new one that
 * starts once prepared. A seek bar sets the STREAM_MUSIC volume directly.
 */
package com.teldalia.com.radiokwaratwo;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class home extends Fragment {

    /**
     * Set by initControls and read by the seek bar listener; the local of the same name in
     * onCreateView does not touch this field.
     */
    AudioManager audioManager;

    /**
     * Replaced on each ShowProgressDialog call, so HideProgressDialog only dismisses the most
     * recently shown dialog.
     */
    AlertDialog progressDialog;
    AlertDialog.Builder dialogBuilder;

    SliderView imageSlider;

    /**
     * Updated only by startAudio, pauseAudio and stopAudio; a start from the prepared listener or
     * a pause from changestation leaves it unchanged.
     */
    public Boolean isPlaying = false;


    View parentView;

    SeekBar volumeSeekbar;
    /**
     * Tag of the station last switched to, "1", "2" or "3". It is empty until the first switch, so
     * the first tap always resets all play icons.
     */
    public String currentTag = "";

    /**
     * Counts re-requests after malformed responses for this fragment object; 0, 1 and 2 pass the
     * retries++ < 3 test, allowing three.
     */
    int retries = 0;

    /**
     * Stream URLs for the three cards, filled from link1 to link3 of a successful response; an
     * empty value makes its card show a Coming Soon toast instead of playing.
     */
    public String link1 = "";

    public String link2 = "";

    public String link3 = "";
    public CardView cardview1, cardview2, cardview3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);


        imageSlider = view.findViewById(R.id.imageSlider);
        LayoutInflater.from(getActivity()).inflate(R.layout.shoutout_item, null);

        volumeSeekbar = view.findViewById(R.id.seekBar1);

        // A local instance reads the current music volume for the seek bar; initControls then sets
        // the bar's maximum and applies the same volume again.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        initControls();


        cardview1 = view.findViewById(R.id.radioncardview1);
        cardview2 = view.findViewById(R.id.radioncardview2);
        cardview3 = view.findViewById(R.id.radioncardview3);

        // Each card plays only once its link is non-empty, which cannot happen before the first
        // successful response.
        cardview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!link3.equalsIgnoreCase("")) {
                    changestation(view);
                } else {
                    Toast.makeText(getActivity(), "Coming Soon..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cardview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!link1.equalsIgnoreCase("")) {
                    changestation(view);
                } else {
                    Toast.makeText(getActivity(), "Coming Soon..", Toast.LENGTH_SHORT).show();
                }

            }
        });

        cardview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!link2.equalsIgnoreCase("")) {
                    changestation(view);

                } else {
                    Toast.makeText(getActivity(), "Coming Soon..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The links and slider are filled asynchronously, so a card tapped before the response
        // arrives only shows the toast.
        getChannel_list();

        // Kept for changestation and the prepared listener, which search this view for the player
        // icons and for the card tagged currentTag.
        parentView = view;
        return view;
    }

    /**
     * Builds a new non-cancelable dialog from progress_layout on every call and keeps it in
     * progressDialog; the request's onStart calls it.
     */
    public void ShowProgressDialog() {

        dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.progress_layout, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        progressDialog.show();
    }

    /**
     * Dismisses whatever progressDialog holds, so ShowProgressDialog must have run first, as
     * onStart does before onFinish.
     */
    public void HideProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * Binds the seek bar to STREAM_MUSIC. The range runs from 0 to the stream's maximum, and each
     * progress change, from the user or from code, sets that volume with flags 0, so no system
     * volume panel appears. With a maximum of 15, dragging to 7 sets volume 7. Any exception is
     * printed, and the bar may be left without its listener.
     */
    private void initControls() {
        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects the "image" string of each slider entry and skips any entry that fails to parse. It
     * then builds a SliderAdapterExample on the list and starts auto cycling with a ten-second
     * interval.
     */
    private void initialize_Slider(JSONArray imageList) {
        ArrayList<String> list = new ArrayList<>();


        for (int i = 0; i < imageList.length(); i++) {
            try {
                JSONObject imageobj = imageList.getJSONObject(i);
                list.add(imageobj.getString("image"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Fall back to the default banners when the server sends none
        if (imageList.length() == 0) {
            list.add("http://stream-host.example/app/uploading_banner/default_one.jpg");
            list.add("http://stream-host.example/app/uploading_banner/default_two.jpg");
            list.add("http://stream-host.example/app/uploading_banner/default_three.jpg");
            list.add("http://stream-host.example/app/uploading_banner/default_four.jpg");
        }

        SliderAdapterExample adapter = new SliderAdapterExample(getActivity(), list);


        imageSlider.setSliderAdapter(adapter);
        imageSlider.startAutoCycle();
        imageSlider.setIndicatorAnimation(IndicatorAnimations.SWAP);
        imageSlider.setSliderTransformAnimation(SliderAnimations.HORIZONTALFLIPTRANSFORMATION);
        imageSlider.setAutoCycleDirection(2);
        imageSlider.setIndicatorSelectedColor(Color.WHITE);
        imageSlider.setIndicatorUnselectedColor(Color.GRAY);
        imageSlider.setScrollTimeInSec(10);
        imageSlider.startAutoCycle();
    }

    /**
     * Requests json_data.php and shows a progress dialog from onStart to onFinish. A status of
     * "true" fills the slider, MainActivity's about text and shout marquee, and the three links.
     */
    public void getChannel_list() {
        try {

            handlejsonRequest.getJsonObject("json_data.php", new JsonHttpResponseHandler() {

                @Override
                public void onStart() {
                    // called before request is started

                    ShowProgressDialog();
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Home was left (the screen turned) before the station answered
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        String status = response.getString("status");

                        if (status.equalsIgnoreCase("true")) {


                            // The steps run in order, and a missing key throws at its own step:
                            // without intro_text the slider is already built, but the shout and
                            // links stay as they were and the request is retried.
                            initialize_Slider(response.getJSONArray("slider"));

                            ((MainActivity) getActivity()).aboutus = response.getString("intro_text");

                            ((MainActivity) getActivity()).shoutout.setText(Html.fromHtml(response.getString("shout")));
                            ((MainActivity) getActivity()).shoutout.setSelected(true);

                            link1 = response.getString("link1");
                            link2 = response.getString("link2");
                            link3 = response.getString("link3");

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


                // No failure path retries; the links keep their previous values, which are empty
                // after a first failure, and onFinish still hides the dialog.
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
                    // Hide Progress Dialog

                    HideProgressDialog();
                    super.onFinish();
                }

            });
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Handles a card tap. The card's tag selects a station: "1", "2", or anything else for station
     * 3. That station's icon tag, "play" or "pause", decides between starting and pausing.
     * Example: with station 1 playing, tapping card 2 resets all icons to play, sets icon 2 to
     * pause, releases the player through stopAudio, sets currentTag to "2" and builds a new player
     * on link2. Tapping card 2 again sets its icon back to play and pauses the player.
     */
    public void changestation(View view) {

        String streamTag = (String) view.getTag();

        // Another station was picked: reset every play button
        if (!currentTag.equalsIgnoreCase(streamTag)) {
            // Resetting every icon here leaves at most one showing pause after a switch.
            ImageView img1 = parentView.findViewById(R.id.radioplayer1);
            ImageView img2 = parentView.findViewById(R.id.radioplayer2);
            ImageView img3 = parentView.findViewById(R.id.radioplayer3);


            img1.setImageResource(android.R.drawable.ic_media_play);
            img2.setImageResource(android.R.drawable.ic_media_play);
            img3.setImageResource(android.R.drawable.ic_media_play);

            img1.setTag("play");
            img2.setTag("play");
            img3.setTag("play");
        }


        if (streamTag.equalsIgnoreCase("1")) {

            // Searched inside the tapped card, so each player icon must be a descendant of its own
            // card.
            ImageView img1 = view.findViewById(R.id.radioplayer1);

            if (((String) img1.getTag()).equalsIgnoreCase("play")) {
                img1.setTag("pause");
                img1.setImageResource(android.R.drawable.ic_media_pause);

                // On the same station as before, the existing player resumes; otherwise the old
                // player is released before a new one is built on the new link.
                if (currentTag.equalsIgnoreCase("1")) {
                    startAudio();
                } else {
                    stopAudio();
                    currentTag = "1";
                    initAudioPlayer(link1);
                }

            } else {

                img1.setTag("play");
                img1.setImageResource(android.R.drawable.ic_media_play);
                if (((MainActivity) getActivity()).audioPlayer.isPlaying()) {
                    ((MainActivity) getActivity()).audioPlayer.pause();
                }
            }
        } else if (streamTag.equalsIgnoreCase("2")) {

            ImageView img2 = view.findViewById(R.id.radioplayer2);

            if (((String) img2.getTag()).equalsIgnoreCase("play")) {
                img2.setTag("pause");
                img2.setImageResource(android.R.drawable.ic_media_pause);


                if (currentTag.equalsIgnoreCase("2")) {
                    startAudio();
                } else {
                    stopAudio();
                    currentTag = "2";
                    initAudioPlayer(link2);
                }
            } else {

                img2.setTag("play");
                img2.setImageResource(android.R.drawable.ic_media_play);
                if (((MainActivity) getActivity()).audioPlayer.isPlaying()) {
                    ((MainActivity) getActivity()).audioPlayer.pause();
                }
            }
        } else {

            ImageView img3 = view.findViewById(R.id.radioplayer3);

            if (((String) img3.getTag()).equalsIgnoreCase("play")) {
                img3.setTag("pause");
                img3.setImageResource(android.R.drawable.ic_media_pause);

                if (currentTag.equalsIgnoreCase("3")) {
                    startAudio();
                } else {
                    stopAudio();
                    currentTag = "3";
                    initAudioPlayer(link3);
                }

            } else {

                img3.setTag("play");
                img3.setImageResource(android.R.drawable.ic_media_play);
                if (((MainActivity) getActivity()).audioPlayer.isPlaying()) {
                    ((MainActivity) getActivity()).audioPlayer.pause();
                }
            }
        }
    }


    /**
     * Resumes the shared player kept on MainActivity and does nothing when no player exists.
     */
    public void startAudio() {
        if (((MainActivity) getActivity()).audioPlayer != null) {
            isPlaying = true;
            ((MainActivity) getActivity()).audioPlayer.start();
        }
    }

    public void pauseAudio() {
        if (((MainActivity) getActivity()).audioPlayer != null) {
            isPlaying = false;
            ((MainActivity) getActivity()).audioPlayer.pause();
        }
    }

    /**
     * Stops and releases the shared player and clears the MainActivity field, so the next
     * initAudioPlayer call builds a fresh MediaPlayer.
     */
    public void stopAudio() {
        if (((MainActivity) getActivity()).audioPlayer != null) {
            isPlaying = false;
            ((MainActivity) getActivity()).audioPlayer.stop();
            ((MainActivity) getActivity()).audioPlayer.release();
            ((MainActivity) getActivity()).audioPlayer = null;
        }
    }

    /**
     * With no player, creates one for the URL and prepares it asynchronously, leaving the start to
     * the prepared listener. With an existing player that is not playing, resumes it through
     * startAudio. An IOException from setDataSource is printed.
     */
    public void initAudioPlayer(String url) {
        try {
            if (((MainActivity) getActivity()).audioPlayer == null) {
                ((MainActivity) getActivity()).audioPlayer = new MediaPlayer();
                ((MainActivity) getActivity()).audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                ((MainActivity) getActivity()).audioPlayer.setDataSource(getActivity(), Uri.parse(url));
                ((MainActivity) getActivity()).audioPlayer.prepareAsync();

                ((MainActivity) getActivity()).audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Start only if the station was not paused while its stream was preparing
                        if (parentView.findViewWithTag(currentTag).findViewWithTag("pause") != null) {
                            // findViewWithTag first finds the card tagged currentTag, then a
                            // descendant of it tagged "pause"; if that icon was already set back
                            // to play, playback does not start.
                            mediaPlayer.start();
                        }
                    }
                });

            } else {
                if (!((MainActivity) getActivity()).audioPlayer.isPlaying()) {
                    startAudio();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


}
