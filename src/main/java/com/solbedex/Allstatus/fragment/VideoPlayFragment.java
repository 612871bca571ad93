/*
 * Plays saved videos one at a time from the list in MainApplication's savedFiles, starting at the
 * uri and index passed in its arguments, with a floating menu to share, delete or save the current
 * video. currentVideoIndex is the shared cursor: the media controller's next and previous buttons,
 * the completion listener and deletion all move it, then call stopVideo before playVideo. Deleting
 * removes the entry from savedFiles and deletes its file; when opened from VideoStatusFragment,
 * savedFiles is that grid's own list object, so the grid's list loses the entry too. The host's
 * action bar and tab layout are hidden while the player is shown, and onDestroy shows them again
 * when the host is MainActivity.
 */
package com.solbedex.Allstatus.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;

import com.solbedex.Allstatus.MainActivity;
import com.solbedex.Allstatus.MainApplication;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.files.BatchSaver;
import com.solbedex.Allstatus.files.FileUtils;
import com.solbedex.Allstatus.media.MediaItem;
import com.solbedex.Allstatus.view.MyVideoView;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the label list listener so that both label taps and icon taps on the floating menu
 * reach performLabelAction.
 */
public class VideoPlayFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    public View rootView;
    private MyVideoView videoView;
    /**
     * Position in savedFiles of the playing video; every ++ or -- on it is guarded by a bounds
     * check against the list's current size.
     */
    private int currentVideoIndex;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;

    /**
     * Only loads and starts the given uri; callers that switch videos call stopVideo first.
     */
    private void playVideo(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

    }

    @SuppressLint("WrongConstant")
    private void deleteCurrentVideo() {
        try {

            // remove returns the removed item, whose uri path names the file to delete; after the
            // removal, the video that followed now sits at currentVideoIndex.
            File file = new File(MainApplication.getInstance().savedFiles.remove(currentVideoIndex).getVideoUri().getPath());
            file.delete();

            // pick the video to continue with: the one that followed, now at the same index; past
            // the end it wraps to the first one; with none left the player closes
            if (currentVideoIndex < MainApplication.getInstance().savedFiles.size() - 1) {
                // With three videos and index 0: size becomes 2, and 0 < 1 holds, so the former
                // second video plays at index 0.
                stopVideo();
                playVideo(MainApplication.getInstance().savedFiles.get(currentVideoIndex).getVideoUri());

            } else if (currentVideoIndex > MainApplication.getInstance().savedFiles.size() - 1 && MainApplication.getInstance().savedFiles.size() > 0) {
                // With three videos and index 2: size becomes 2, and 2 > 1, so the index is set to
                // -1 and the pre-increment below plays index 0.
                currentVideoIndex = -1;
                stopVideo();
                playVideo(MainApplication.getInstance().savedFiles.get(++currentVideoIndex).getVideoUri());
            } else if (currentVideoIndex == MainApplication.getInstance().savedFiles.size() - 1) {
                // With three videos and index 1: size becomes 2, and 1 == 1, so index 1, now
                // holding the former third video, plays.
                stopVideo();
                playVideo(MainApplication.getInstance().savedFiles.get(currentVideoIndex).getVideoUri());

            } else {
                // Reached only when the list is now empty, since any index of 0 or more matches
                // one of the branches above while items remain.
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            // Any exception here, such as an index out of range, leaves the player as it was and
            // only shows a toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Video could not deleted, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupPlayer() {
        // These keys match the ones VideoStatusFragment puts in the bundle before opening this
        // fragment.
        Uri uri = getArguments().getParcelable("uri");
        currentVideoIndex = getArguments().getInt("index");

        rfaLayout = rootView.findViewById(R.id.activity_main_rfal);
        rfaBtn = rootView.findViewById(R.id.activity_main_rfab);

        videoView = rootView.findViewById(R.id.videoView);

        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        // The first listener is the next button and the second the previous one; neither wraps, so
        // next does nothing on the last video and previous nothing on the first.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideoIndex<MainApplication.getInstance().savedFiles.size()-1){
                    stopVideo();
                    playVideo(MainApplication.getInstance().savedFiles.get(++currentVideoIndex).getVideoUri());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVideoIndex>0){
                    stopVideo();
                    playVideo(MainApplication.getInstance().savedFiles.get(--currentVideoIndex).getVideoUri());

                }
            }
        });
        videoView.setMediaController(mediaController);

        // The first video starts here, before setVideoListeners attaches the prepared and
        // completion listeners in onCreateView.
        playVideo(uri);
    }

    private void setVideoListeners() {

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The screen is kept on from the moment a video is prepared.
                videoView.setKeepScreenOn(true);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last video finishes, the player closes through the activity's back
                // handling instead of looping.
                if (currentVideoIndex < MainApplication.getInstance().savedFiles.size() - 1) {
                    stopVideo();
                    playVideo(MainApplication.getInstance().savedFiles.get(++currentVideoIndex).getVideoUri());
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void setupFloatingMenu() {
        RapidFloatingActionContentLabelList rfaContent=new RapidFloatingActionContentLabelList(getContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        // the wrapped value is the action number handled in performLabelAction
        List<RFACLabelItem> list=new ArrayList<>();
        list.add(new RFACLabelItem<>()
                .setLabel("Share")
                .setResId(R.drawable.share)
                .setIconNormalColor(Color.BLACK)
                .setIconPressedColor(Color.BLACK)
                .setLabelColor(Color.BLACK)
                .setWrapper(0));

        list.add(new RFACLabelItem<>()
                .setLabel("Delete")
                .setResId(R.drawable.delete)
                .setIconNormalColor(Color.BLACK)
                .setIconPressedColor(Color.BLACK)
                .setLabelColor(Color.BLACK)
                .setWrapper(1));

        // Save to Gallery is offered only inside MainActivity, which makes it the third item, at
        // position 2.
        if (getActivity() instanceof MainActivity) {
            list.add(new RFACLabelItem<>()
                    .setLabel("Save to Gallery")
                    .setResId(R.drawable.gallery)
                    .setIconNormalColor(Color.BLACK)
                    .setIconPressedColor(Color.BLACK)
                    .setLabelColor(Color.BLACK)
                    .setLabelSizeSp(14)
                    .setWrapper(2));
        }

        rfaContent
                .setItems(list)
                .setIconShadowRadius(RFABTextUtil.dip2px(getContext(), 5.0F))
                .setIconShadowColor(Color.GRAY)
                .setIconShadowDy(RFABTextUtil.dip2px(getContext(), 5.0F))
        ;

        // build ties the button, the layout and the label list together; rfabHelper is kept so
        // that item clicks can collapse the menu.
        rfabHelper = new RapidFloatingActionHelper(getContext(), rfaLayout, rfaBtn, rfaContent).build();
    }

    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirm");
        builder.setMessage("Do you want to delete selected photos?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The current video is deleted only after the user confirms.
                deleteCurrentVideo();

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        try {
            // Only a MainActivity host gets its action bar and tabs back, although
            // onActivityCreated hides them for any AppCompatActivity host.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getSupportActionBar().show();
                getActivity().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // A missing action bar or tabLayout ends up here instead of crashing the teardown.
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped rather than paused whenever the fragment pauses.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        // setupPlayer must run first: it assigns videoView, rfaLayout and rfaBtn, which the
        // floating menu and the video listeners use.
        setupPlayer();
        setupFloatingMenu();
        setVideoListeners();
        return rootView;
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem rfaItem) {
        // toggleContent collapses the open menu before the chosen action runs.
        rfabHelper.toggleContent();

        performLabelAction(position);
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem rfaItem) {
        rfabHelper.toggleContent();

        performLabelAction(position);
    }

    /**
     * label is the clicked item's position; it matches the wrapper numbers only while the items
     * are added in the order Share, Delete, Save.
     */
    public void performLabelAction(int label) {

        List<MediaItem> mediaItems = new ArrayList<>();
        // The current video goes into a one-element list because the share and save helpers take
        // lists.
        mediaItems.add(MainApplication.getInstance().savedFiles.get(currentVideoIndex));

        switch (label) {
            case 0:
                FileUtils.getInstance().shareVideos(getActivity(), mediaItems);
                break;
            case 1:
                // Delete goes through a confirmation dialog instead of acting at once.
                showDeleteDialog();
                break;
            case 2:
                new BatchSaver(getActivity()).saveVideos(mediaItems);
                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            getActivity().findViewById(R.id.tabLayout).setVisibility(View.GONE);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The null check lets onPause, onDestroy and the switching code call this even when no view
     * was created.
     */
    public void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
