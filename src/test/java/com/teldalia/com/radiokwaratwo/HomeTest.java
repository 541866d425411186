/*
 * Exercises the home fragment against a local station server on port 80. open starts the server
 * with the given banners, an HTML shout, intro text and three links (the second one empty),
 * launches MainActivity and waits until the fragment's progress dialog exists and has closed. The
 * tests then check the loaded values, the banner slider's picture and dot count, the station cards
 * that start, pause and switch MediaPlayer streams, the volume bar, and a screen rotation while
 * the answer is still pending. Native graphics mode makes decoded banners hold real pixels, which
 * the colour checks read; stopStation stops each test's server.
 */
package com.teldalia.com.radiokwaratwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.smarteist.autoimageslider.SliderView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * These URLs are only handed to MediaPlayer; ShadowMediaPlayer does not fetch them, so the
     * host need not exist.
     */
    static final String LINK1 = "http://stream-host.example/live/one.mp3";
    static final String LINK3 = "http://stream-host.example/live/three.mp3";

    HttpServer server;
    MainActivity activity;
    home home;

    @After
    public void stopStation() {
        server.stop(0);
    }

    void open(String banners) throws Exception {
        server = Station.start("banners=" + banners + "\nshout=<b>Hello</b> listeners\nintro_text=About the station\n"
                + "link1=" + LINK1 + "\nlink2=\nlink3=" + LINK3 + "\n");
        activity = Robolectric.setupActivity(MainActivity.class);
        home = (home) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment creates the dialog after the view is shown, so null is waited out before
        // isShowing is read.
        Station.idleUntil(() -> home.progressDialog != null && !home.progressDialog.isShowing());
    }

    /**
     * Reads the centre pixel of the slider's current banner, waiting first because the image is
     * set after the view exists.
     */
    int shownBannerColour() throws InterruptedException {
        ImageView banner = activity.findViewById(R.id.iv_auto_image_slider);
        Station.idleUntil(() -> banner.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) banner.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Colours match when each of red, green and blue differs by less than 8, ignoring alpha:
     * 0xFF6E1D9C against 0xFF6A1B9A differs by 4, 2 and 2 and passes, which absorbs small shifts
     * from decoding and scaling the JPEG.
     */
    static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 8
                && Math.abs(Color.green(colour) - Color.green(expected)) < 8
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 8;
    }

    @Test
    public void homeLoadsTheStationsShoutOutAboutTextLinksAndBanner() throws Exception {
        open("banner_one.jpg");

        assertFalse(home.progressDialog.isShowing());
        // The shout arrives as HTML; only its text is expected on screen.
        assertEquals("Hello listeners", activity.shoutout.getText().toString());
        // A TextView runs its marquee only while selected, so the test expects the fragment to
        // select it.
        assertTrue(activity.shoutout.isSelected());
        assertEquals("About the station", activity.aboutus);
        assertEquals(LINK1, home.link1);
        // An empty link in the station's data is expected to stay an empty string, not null.
        assertEquals("", home.link2);
        assertEquals(LINK3, home.link3);
        assertTrue(near(shownBannerColour(), 0xFF6A1B9A));
    }

    @Test
    public void withoutBannersTheSliderHoldsTheFourDefaultOnes() throws Exception {
        open("");

        // In the slider stub, child 0 is the page frame and child 1 the indicator row with one dot
        // per adapter page, so 4 dots means four default banners.
        ViewGroup indicator = (ViewGroup) ((SliderView) activity.findViewById(R.id.imageSlider)).getChildAt(1);
        assertEquals(4, indicator.getChildCount());
        int colour = shownBannerColour();
        // Any of the four default colours is accepted, so the check does not depend on which page
        // is current.
        assertTrue(near(colour, 0xFFC62828) || near(colour, 0xFF2E7D32) || near(colour, 0xFF1565C0) || near(colour, 0xFFF9A825));
    }

    @Test
    public void stationCardsPlayPauseSwitchAndSayComingSoonWithoutALink() throws Exception {
        // Each data source is reported as playable with default media info, so preparing succeeds
        // with no real stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        open("banner_one.jpg");
        ImageView icon1 = activity.findViewById(R.id.radioplayer1);
        ImageView icon3 = activity.findViewById(R.id.radioplayer3);

        home.cardview1.performClick();
        // Playback may start from a later callback, so the test waits for it before checking.
        Station.idleUntil(() -> activity.audioPlayer.isPlaying());
        MediaPlayer first = activity.audioPlayer;
        assertEquals(DataSource.toDataSource(LINK1), shadowOf(first).getDataSource());
        // The icon's tag tells which image it shows: pause while its station plays, play
        // otherwise.
        assertEquals("pause", icon1.getTag());

        // Clicking the playing card pauses the same player instead of making a new one, and the
        // next click resumes it.
        home.cardview1.performClick();
        assertFalse(first.isPlaying());
        assertEquals("play", icon1.getTag());

        home.cardview1.performClick();
        assertTrue(first.isPlaying());

        // Switching cards is expected to release the old player, which puts it in the END state,
        // make a new one for LINK3 and reset the first card's icon.
        home.cardview3.performClick();
        Station.idleUntil(() -> activity.audioPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(DataSource.toDataSource(LINK3), shadowOf(activity.audioPlayer).getDataSource());
        assertEquals("play", icon1.getTag());
        assertEquals("pause", icon3.getTag());

        // Card 2 has an empty link, so the click only shows a toast and leaves the LINK3 stream
        // playing.
        home.cardview2.performClick();
        assertEquals("Coming Soon..", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.audioPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(LINK3), shadowOf(activity.audioPlayer).getDataSource());
    }

    @Test
    public void theVolumeBarSetsTheMusicStreamsVolume() throws Exception {
        open("banner_one.jpg");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(R.id.seekBar1);

        // The bar's range equals the music stream's maximum, so progress maps one to one onto
        // volume steps; setProgress from code also reaches the change listener, with fromUser
        // false.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);

        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void turningTheScreenBeforeTheStationAnswersLoadsTheNewHomeWithoutACrash() throws Exception {
        // Holds back the server's reply until the activity has been recreated, so the first
        // fragment's request is still open when it goes away.
        CountDownLatch turned = new CountDownLatch(1);
        // Built by hand instead of through Station.start so that the test decides when the answer
        // is sent; it binds the same loopback port 80 as StationServer.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        // HttpServer runs handlers on its own dispatcher thread, so blocking here does not stop
        // the test thread.
        server.createContext("/app/json_data.php", exchange -> {
            try {
                turned.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A minimal answer: no banners, empty texts and only link1 set.
            byte[] body = ("{\"status\":\"true\",\"slider\":[],\"intro_text\":\"\",\"shout\":\"\",\"link1\":\"" + LINK1
                    + "\",\"link2\":\"\",\"link3\":\"\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home left = (home) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        Station.idleUntil(() -> left.progressDialog != null);

        // recreate destroys the activity and builds a new one, whose fragment manager restores a
        // new home instance, so left and shown are different objects.
        controller.recreate();
        home shown = (home) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        turned.countDown();
        // The old fragment still has to close its own dialog when its answer lands, while the new
        // fragment must load link1 through its own request.
        Station.idleUntil(() -> !left.progressDialog.isShowing() && shown.link1.equals(LINK1));

        assertFalse(left.progressDialog.isShowing());
        assertEquals(LINK1, shown.link1);
    }
}
