/*
 * Starts AudioService through Robolectric's full service lifecycle and checks that binding it with
 * an empty Intent gives an AudioServiceBinder.
 */
package com.teldalia.com.radiokwaratwo;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {

    @Test
    public void bindingHandsOutAnAudioServiceBinder() {
        AudioService service = Robolectric.setupService(AudioService.class);

        assertTrue(service.onBind(new Intent()) instanceof AudioServiceBinder);
    }
}
