package com.teldalia.com.radiokwaratwo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here (see README): opens MainActivity, lets the
 * station's answer and the first banner arrive, prints what the home screen got and saves a
 * picture of the window as target/home.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        home home = (home) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Station.idleUntil(() -> home.progressDialog != null && !home.progressDialog.isShowing());
        ImageView banner = activity.findViewById(R.id.iv_auto_image_slider);
        Station.idleUntil(() -> banner == null || banner.getDrawable() != null);

        System.out.println("Shout-out: " + activity.shoutout.getText());
        System.out.println("Station links: " + home.link1 + " | " + home.link2 + " | " + home.link3);

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/home.png");
    }
}
