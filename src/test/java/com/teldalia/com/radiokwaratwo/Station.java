package com.teldalia.com.radiokwaratwo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import station.StationServer;

/** Test help: the station stand-in with a test's own settings, and the main looper run until a result is in. */
final class Station {

    static HttpServer start(String settings) throws IOException {
        Path file = Files.createTempFile("station", ".properties");
        Files.writeString(file, settings);
        file.toFile().deleteOnExit();
        return StationServer.start(file);
    }

    /** AsyncHttpClient, Glide and MediaPlayer hand their results to the main looper, which Robolectric runs only when idled. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
