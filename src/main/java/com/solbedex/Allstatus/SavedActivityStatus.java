/*
 * Chooses one grid fragment for the saved-status folder from the launching intent: extra_type 1
 * gives the video grid, and any other value gives the image grid.
 */
package com.solbedex.Allstatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.solbedex.Allstatus.fragment.ImageStatusFragment;
import com.solbedex.Allstatus.fragment.VideoStatusFragment;

/**
 * The saved statuses of WHATSAPP_STATUS_SAVED: images for extra_type 0, videos for 1.
 */
public class SavedActivityStatus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);
        // Only on a fresh start: after a recreation the fragment manager restores the grid it
        // already holds, so adding here again would put a second grid in the container.
        if (savedInstanceState == null) {
            // A missing extra reads as 0, so a plain intent also opens images.
            Fragment fragment = getIntent().getIntExtra("extra_type", 0) == 1
                    ? new VideoStatusFragment() : new ImageStatusFragment();
            Bundle bundle = new Bundle();
            // The folder that BatchSaver saves to, under external storage.
            bundle.putString("path", "WHATSAPP_STATUS_SAVED");
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
        }
    }
}
