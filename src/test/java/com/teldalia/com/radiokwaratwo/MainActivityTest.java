/*
 * Launches MainActivity without starting a station server and checks that the home layout carries
 * the three station cards, tagged 1 to 3, and a SeekBar volume control. Because the request cannot
 * be answered, the home fragment is expected to close its progress dialog anyway and leave link1
 * empty.
 */
package com.teldalia.com.radiokwaratwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsHomeAndClosesTheProgressDialogWhenTheStationCantBeReached() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        home home = (home) activity.getSupportFragmentManager().findFragmentById(R.id.container);

        assertEquals("1", activity.findViewById(R.id.radioncardview1).getTag());
        assertEquals("2", activity.findViewById(R.id.radioncardview2).getTag());
        assertEquals("3", activity.findViewById(R.id.radioncardview3).getTag());
        assertTrue(activity.findViewById(R.id.seekBar1) instanceof SeekBar);

        // The wait ends once the dialog exists and has closed after the failed request.
        Station.idleUntil(() -> home.progressDialog != null && !home.progressDialog.isShowing());
        assertFalse(home.progressDialog.isShowing());
        assertEquals("", home.link1);
    }
}
