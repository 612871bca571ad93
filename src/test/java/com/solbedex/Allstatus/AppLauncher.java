/*
 * Drives the emulated app through Robolectric. Every file of stubs/statuses is copied into the
 * statuses folder, and the splash is built without the permission. Its explanation dialog and the
 * system request are then answered, and the started MainActivity is followed. The splash slogan,
 * the dialog text, the action bar title, each tab's text and each grid's item count are printed in
 * that order.
 */
package com.solbedex.Allstatus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.solbedex.Allstatus.fragment.ImageStatusFragment;
import com.solbedex.Allstatus.fragment.VideoStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README, not a test: puts the sample statuses of stubs/statuses into the
 * emulated WhatsApp/Media/.Statuses, starts the launcher's SplashActivity, grants the permission
 * as a user would and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The folder is read relative to the working directory and must exist, because listFiles
        // returns null otherwise and the loop below then fails.
        File[] samples = new File("stubs/statuses").listFiles();
        for (File sample : samples) {
            AppDriver.put(AppDriver.statusDir(), sample.getName(), Files.readAllBytes(sample.toPath()));
        }
        System.out.println("Statuses folder: " + AppDriver.statusDir() + " (" + samples.length + " files)");

        // Without the permission, the splash shows its explanation dialog after the slogan instead
        // of starting MainActivity.
        SplashActivity splash = AppDriver.splash(false).get();
        System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.txtSlogan)).getText());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        // The positive button leads the splash to request the permission; idling the main looper
        // runs that step so the request is recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
        System.out.println("The system asks for " + asked + "; the user grants it.");
        // Granting in the shadow application makes later permission checks pass. The result
        // callback is then called directly with the same request code and permission, since no
        // system dialog runs here.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(100, new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});

        MainActivity main = AppDriver.follow(splash, MainActivity.class);
        System.out.println("Main screen, action bar: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        // Skips every fragment that is not an image or video grid, because the lookups below
        // expect those fragments' gridViewImages and txtNo views.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof ImageStatusFragment || fragment instanceof VideoStatusFragment)) {
                continue;
            }
            GridView grid = fragment.getView().findViewById(R.id.gridViewImages);
            TextView empty = fragment.getView().findViewById(R.id.txtNo);
            // The no-status text is added only when the adapter is empty, so a filled grid prints
            // its count alone.
            System.out.println(fragment.getClass().getSimpleName() + ": " + grid.getAdapter().getCount()
                    + " statuses listed" + (grid.getAdapter().isEmpty() ? " (" + empty.getText() + ")" : ""));
        }
    }
}
