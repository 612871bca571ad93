/*
 * Holds one status entry as an image URI and a video URI, plus a selection flag that starts false
 * and is changed only through setSelected. The two URIs are fixed in the constructor; BatchSaver
 * and FileUtils read the image URI for pictures and the video URI for videos.
 */
package com.solbedex.Allstatus.media;

import android.net.Uri;

public class MediaItem {
    private Uri imageUri;
    private Uri videoUri;
    private boolean isSelected;

    public MediaItem(Uri imageUri, Uri videoUri) {
        this.imageUri = imageUri;
        this.videoUri = videoUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
