/*
 * Checks the About-us screen against a local station server. Before each test it starts the server
 * with an intro_text holding an HTML link, opens MainActivity, picks the About-us menu item and
 * runs the main looper so that the fragment swap commits. One test waits for the text and expects
 * the link's words as plain text with a URLSpan; the other compares the fragment's asset loader
 * with the file on disk. The server is stopped after each test so that port 80 is free again.
 */
package com.teldalia.com.radiokwaratwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutusTest {

    HttpServer server;
    MainActivity activity;

    @Before
    public void openAboutUs() throws Exception {
        server = Station.start("intro_text=We play <a href=\"http://stream-host.example/app/\">music</a>\n");
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_about_us);
        // Without idling, the queued commit would not have run and the container would still hold
        // home.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopStation() {
        server.stop(0);
    }

    @Test
    public void aboutUsShowsTheStationsIntroTextWithClickableLinks() throws Exception {
        TextView aboutUs = activity.findViewById(R.id.about_us);
        // idleUntil gives up after 300 rounds of 50 ms, about 15 s, without failing, so a text
        // that never arrives shows up as the assertEquals below failing.
        Station.idleUntil(() -> aboutUs.getText().length() > 0);

        assertEquals("We play music", aboutUs.getText().toString());
        URLSpan[] links = ((Spanned) aboutUs.getText()).getSpans(0, aboutUs.length(), URLSpan.class);
        assertEquals("http://stream-host.example/app/", links[0].getURL());
    }

    @Test
    public void loadAboutUsFromAssetReadsTheOfflineAboutText() throws Exception {
        Aboutus aboutus = (Aboutus) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        // Path.of is resolved against the working folder, so this test has to run from the project
        // folder.
        assertEquals(Files.readString(Path.of("src/main/assets/fonts/about_us.html")), aboutus.loadAboutUsFromAsset());
    }
}
