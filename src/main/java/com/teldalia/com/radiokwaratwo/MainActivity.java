/*
 * Hosts the app's screens in one container: a fresh start shows the home fragment, and the options
 * menu swaps between home and Aboutus. The public fields audioPlayer and aboutus are not set here,
 * and shoutout is found in onCreate.
 */
package com.teldalia.com.radiokwaratwo;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class MainActivity extends AppCompatActivity {

    public MediaPlayer audioPlayer;

    public String aboutus = "";

    public TextView shoutout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        shoutout = findViewById(R.id.shoutout);

        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was in the container, and adding one here would replace it.
        if (savedInstanceState == null) {
            showFragment(new home());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_home) {
            showFragment(new home());
            return true;
        } else if (item.getItemId() == R.id.menu_about_us) {
            showFragment(new Aboutus());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container holds, so each menu choice shows a new
        // instance; commit queues the change on the main looper and does not run it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
