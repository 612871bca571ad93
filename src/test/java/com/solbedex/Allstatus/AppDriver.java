package com.solbedex.Allstatus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ActionMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Starts the app as a user does, from the launcher's SplashActivity, for the tests and the start command. */
public class AppDriver {

    public static File statusDir() {
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    }

    public static File savedDir() {
        return new File(Environment.getExternalStorageDirectory(), "WHATSAPP_STATUS_SAVED");
    }

    /** Writes a file of the given name and bytes into a folder, making the folder. */
    public static File put(File dir, String name, byte[] data) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        return file;
    }

    /** Puts files named so, each holding its name, into the statuses folder. */
    public static void putStatuses(String... names) throws IOException {
        for (String name : names) {
            put(statusDir(), name, name.getBytes());
        }
    }

    /** Leaves the phone on a connected VPN, listed first, and a wifi network after it. */
    public static void connectVpnThenWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(8), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A long press on a grid's cell. */
    public static void longPress(GridView grid, int position) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, 0);
    }

    /** The splash after its slogan is typed and its check has run, with the permission granted or not. */
    public static ActivityController<SplashActivity> splash(boolean granted) {
        try {
            // FileProvider keeps the roots it read in a static cache; each test has its own storage.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    /** Follows the activity that the given one started, and lets its grids load. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /** The fragment of that type that the activity holds. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The grid of the image or video fragment that the activity holds. */
    public static GridView grid(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView().findViewById(R.id.gridViewImages);
    }

    /** The contextual action mode that a grid fragment has open, or null. */
    public static ActionMode actionMode(Fragment fragment) throws Exception {
        Field field = fragment.getClass().getDeclaredField("actionModeCallback");
        field.setAccessible(true);
        return (ActionMode) field.get(fragment);
    }

    /** Chooses an item of the open action mode's menu, as a tap on it does. */
    public static void chooseAction(Fragment fragment, int itemId) throws Exception {
        actionMode(fragment).getMenu().performIdentifierAction(itemId, 0);
        idleMainLooper();
    }

    /** Pulls a grid fragment's list down, as a user does to reload it, and waits for the spinner to stop. */
    public static void pullToRefresh(Fragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeRefereshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idleMainLooper();
        if (swipe.isRefreshing()) {
            throw new AssertionError("still refreshing");
        }
    }

    /** Presses the shown dialog's button, as a tap on it does. */
    public static void pressDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idleMainLooper();
    }

    /** Idles the main looper, for up to five seconds, until work on other threads has made done true. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleMainLooper();
        }
    }

    /** Waits for BatchSaver's copies, which run on other threads, until its toast says the given text. */
    public static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        if (!text.equals(ShadowToast.getTextOfLatestToast())) {
            throw new AssertionError("no toast " + text + ", got " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The Uris that a chooser's share intent carries. */
    public static List<Uri> sharedUris(Intent chooser) {
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** The app from its launcher to MainActivity, the permission granted. */
    public static MainActivity startMain() {
        return follow(splash(true).get(), MainActivity.class);
    }
}
