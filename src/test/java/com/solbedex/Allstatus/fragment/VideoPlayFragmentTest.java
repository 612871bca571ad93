/*
 * Robolectric tests for the video player opened by tapping a cell in the video-status grid. They
 * cover the URI it plays, hiding the bars, stepping through the list with the media controller's
 * previous and next buttons, moving on when a video completes, and its floating menu's delete,
 * save and share actions. playAt seeds three videos, taps one position, idles the main looper and
 * wraps the player's VideoView in its Robolectric shadow, which reports the URI and state. press
 * reaches a click listener of the controller by field name through reflection.
 */
package com.solbedex.Allstatus.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solbedex.Allstatus.AppDriver;
import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.media.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {

    private MainActivity main;
    private GridView grid;
    private VideoPlayFragment player;
    private ShadowVideoView video;

    private void playAt(int position) throws Exception {
        AppDriver.putStatuses("a.mp4", "b.mp4", "c.mp4");
        main = AppDriver.startMain();
        grid = AppDriver.grid(main, VideoStatusFragment.class);
        grid.performItemClick(null, position, 0);
        idleMainLooper();
        player = AppDriver.fragment(main, VideoPlayFragment.class);
        video = shadowOf((VideoView) player.getView().findViewById(R.id.videoView));
    }

    private String name(int position) {
        // Returns the full video URI string, which is the same form the shadow reports for the URI
        // being played.
        return ((MediaItem) grid.getAdapter().getItem(position)).getVideoUri().toString();
    }

    private void press(String button) throws Exception {
        // Reads the named private listener field of MediaController.
        Field field = MediaController.class.getDeclaredField(button);
        field.setAccessible(true);
        Field controller = VideoView.class.getDeclaredField("mMediaController");
        controller.setAccessible(true);
        ((View.OnClickListener) field.get(controller.get(player.getView().findViewById(R.id.videoView)))).onClick(null);
    }

    @Test
    public void playsTheTappedVideoAndStepsWithinTheList() throws Exception {
        playAt(1);
        assertEquals(name(1), video.getVideoURIString());
        // The player has to start playback of the tapped video, not just load it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(main.getSupportActionBar().isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.tabLayout).getVisibility());

        // Starting at 1: next goes to 2, and a second next stays at 2 because it is the last
        // video.
        press("mNextListener");
        assertEquals(name(2), video.getVideoURIString());
        press("mNextListener");
        assertEquals(name(2), video.getVideoURIString());
        press("mPrevListener");
        // Two presses of previous go from 2 to 0, and a third stays at 0 because it is the first.
        press("mPrevListener");
        assertEquals(name(0), video.getVideoURIString());
        press("mPrevListener");
        assertEquals(name(0), video.getVideoURIString());
    }

    @Test
    public void completionPlaysTheNextAndAfterTheLastGoesBack() throws Exception {
        playAt(1);
        // Completing video 1 plays video 2; completing the last one closes the player.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(name(2), video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        // Closing runs through posted work, so the looper is idled before checking that the player
        // is gone and the bars are back.
        idleMainLooper();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VideoPlayFragment));
        assertTrue(main.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
    }

    @Test
    public void theMenuDeletesTheVideoPlaysTheOneThatFollowedAndClosesAfterTheLast() throws Exception {
        playAt(0);
        // Both names are captured before the delete changes the list.
        String deleted = name(0), next = name(1);
        // Menu label 1 deletes, once the dialog is accepted. The file named by the URI's last
        // segment must be gone, and the next video must be playing.
        player.onRFACItemLabelClick(1, null);
        AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(AppDriver.statusDir(), android.net.Uri.parse(deleted).getLastPathSegment()).exists());
        assertEquals(next, video.getVideoURIString());

        // Label 2 saves with a confirmation toast; icon 0 shares only the video being played.
        player.onRFACItemLabelClick(2, null);
        AppDriver.awaitToast("Video saved to sdcard/WHATSAPP_STATUS_SAVED");
        player.onRFACItemIconClick(0, null);
        assertEquals(1, AppDriver.sharedUris(shadowOf(main).getNextStartedActivity()).size());

        // Deleting the last two closes the player once none is left.
        for (int i = 0; i < 2; i++) {
            // After the first delete two videos remain, so two more deletes leave none and the
            // player must close.
            player.onRFACItemLabelClick(1, null);
            AppDriver.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VideoPlayFragment));
    }
}
