/*
 * Tests four splash paths. With the permission granted, it shows the slogan, starts MainActivity
 * with key+permission true and finishes. Without it, an explanation dialog leads to the system
 * request, and MainActivity opens on either answer. Leaving during the slogan stops everything
 * before a dialog, and a connected VPN keeps the splash open behind its dialog.
 */
package com.solbedex.Allstatus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void typesTheSloganThenOpensMainWithTheGrantedPermission() {
        SplashActivity splash = AppDriver.splash(true).get();
        assertEquals("Easy To Download All Status.", ((TextView) splash.findViewById(R.id.txtSlogan)).getText().toString());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The default of false means only an extra that is present and true passes.
        assertTrue(intent.getBooleanExtra("key+permission", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionItExplainsAsksAndOpensMainOnEitherAnswer() {
        SplashActivity splash = AppDriver.splash(false).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Activity.requestPermissions starts the system's request activity, so the next started
        // intent carries ACTION_REQUEST_PERMISSIONS.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        splash.onRequestPermissionsResult(100, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The default of true here means only an explicit false passes: a denial still opens
        // MainActivity, marked as without the permission.
        assertFalse(intent.getBooleanExtra("key+permission", true));

        // Back on the explanation asks the system too.
        SplashActivity again = AppDriver.splash(false).get();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(again).getLastRequestedPermission().requestCode);
        // An interrupted request answers with empty arrays, which counts as a denial.
        shadowOf(again).getNextStartedActivity();
        again.onRequestPermissionsResult(100, new String[0], new int[0]);
        // The earlier getNextStartedActivity call took the request intent, so this read gets the
        // MainActivity start.
        assertFalse(shadowOf(again).getNextStartedActivity().getBooleanExtra("key+permission", true));
    }

    @Test
    public void leavingWhileTheSloganIsTypedStopsTheSplash() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // After 300 ms the slogan is still being typed. The later 3 s idle runs whatever the
        // splash left pending.
        idleMainLooper(300, TimeUnit.MILLISECONDS);
        controller.pause().stop().destroy();
        idleMainLooper(3, TimeUnit.SECONDS);
        // Without the permission, a run that went on would end at the explanation dialog, so no
        // dialog at all means the pending work stopped with the activity.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aVpnKeepsTheSplashUpBehindItsDialog() {
        // A network listed after the VPN does not let the app past it.
        AppDriver.connectVpnThenWifi();
        SplashActivity splash = AppDriver.splash(true).get();
        // With the VPN connected, the splash starts nothing and stays open even though the
        // permission is granted.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        android.app.Dialog vpn = ShadowDialog.getLatestDialog();
        assertTrue(vpn.isShowing());
        // A tap on frmOk must dismiss the VPN dialog.
        vpn.findViewById(R.id.frmOk).performClick();
        assertFalse(vpn.isShowing());
    }
}
