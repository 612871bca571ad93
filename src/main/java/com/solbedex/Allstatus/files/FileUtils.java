/*
 * Gathers file helpers for saved statuses: MIME checks by file name, copy and delete, sizing a
 * view, and Android intents for sharing or "set as". The intent methods turn each file path into a
 * content URI through the FileProvider authority com.solbedex.Allstatus.provider, so the provider
 * has to cover those paths. The static helpers need no instance, while copy, delete and the intent
 * methods go through one shared instance that is created on first use.
 */
package com.solbedex.Allstatus.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.solbedex.Allstatus.media.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    private static FileUtils instance;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Makes the view a square half the display width, so on a 1080 px wide display both sides
     * become 540 px. The view must already have layout params, and the new size applies at the
     * next layout pass.
     */
    public static void sizeToHalfScreen(Activity context, View image) {
        int w = context.getWindowManager().getDefaultDisplay().getWidth() / 2;
        image.getLayoutParams().width = w;
        image.getLayoutParams().height = w;
    }

    /**
     * Guesses the MIME type from the name's extension alone: a.jpg counts as an image, while a
     * name with no known extension gives false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Opens a chooser for apps that can use the picture, such as for a wallpaper or contact photo,
     * and grants them read access to its content URI.
     */
    public void setAsImage(Activity context, Uri imagePath) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        Uri uriForFile = FileProvider.getUriForFile(context, "com.solbedex.Allstatus.provider", new File(imagePath.getPath()));
        intent.setDataAndType(uriForFile, "image/*");
        intent.putExtra("jpg", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Set As"));
    }

    public void shareText(Activity context, String subject, String message) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Builds one content URI per item from its image path and sends them all through a single
     * chooser.
     */
    public void shareImages(Activity context, List<MediaItem> imagesToShare) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/jpeg");
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : imagesToShare) {
            uris.add(FileProvider.getUriForFile(context, "com.solbedex.Allstatus.provider", new File(item.getImageUri().getPath())));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    /**
     * Returns false both when the file is missing and when deleting it fails.
     */
    public boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Copies src into the directory dst under the same name, creating dst and the target file when
     * needed and overwriting any existing file. It returns true only when every byte was written;
     * null arguments, a missing source or any exception give false.
     */
    public boolean copyFile(File src, File dst) {
        boolean returnValue = false;
        if (src == null || dst == null) {
            return returnValue;
        }

        try {
            //if folder does not exist
            if (!dst.exists()) {
                // If the folders can't be made, opening the output stream throws and the copy
                // returns false.
                dst.mkdirs();
            }

            if (!src.exists()) return false;
            File dstFile = new File(dst, src.getName());
            if (!dstFile.exists())
                dstFile.createNewFile();

            // both streams are closed when the copy ends, also when it throws
            try (FileInputStream in = new FileInputStream(src);
                 FileOutputStream out = new FileOutputStream(dstFile)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Reads up to 1024 bytes at a time and writes exactly len bytes, so the last,
                // partly filled chunk is copied without padding.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }

            returnValue = true;
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    public void shareVideos(Activity context, List<MediaItem> videosToShare) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("video/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : videosToShare) {
            uris.add(FileProvider.getUriForFile(context, "com.solbedex.Allstatus.provider", new File(item.getVideoUri().getPath())));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
}
