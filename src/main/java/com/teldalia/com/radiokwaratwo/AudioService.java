/*
 * Bound service whose onBind hands every client the same AudioServiceBinder, created once per
 * service object.
 */
package com.teldalia.com.radiokwaratwo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioService extends Service {


    private AudioServiceBinder audioServiceBinder = new AudioServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return audioServiceBinder;
    }
}
