/*
 * Copies a batch of status images or videos into the WHATSAPP_STATUS_SAVED folder of external
 * storage, using a pool of four worker threads while a progress dialog shows. Each FileTask does
 * one file operation on a worker thread, then posts a ProgressUpdater through a Handler to the
 * thread that built the saver, so the shared counters are only changed there. When the completed
 * count reaches the total, the dialog closes, the pool shuts down, and a toast reports failure if
 * any task failed, or success otherwise. A shut-down pool rejects new tasks, so one instance
 * serves one batch.
 */
package com.solbedex.Allstatus.files;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.solbedex.Allstatus.listener.ActionListener;
import com.solbedex.Allstatus.media.MediaItem;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BatchSaver {
    /**
     * Action codes carried by each FileTask and its ProgressUpdater; they pick the file operation
     * and the final message.
     */
    private final int SAVE_IMAGES = 1;
    private final int DELETE_IMAGES = 2;
    private final int SAVE_VIDEOS = 3;
    private Handler myHandler;
    private Context _context;
    private ProgressDialog pd;
    private ActionListener onActionPerformed;
    private ExecutorService executorService;
    /**
     * Set to the list size by each save call and compared with completedTasks, which counts
     * finished tasks on the handler's thread.
     */
    private int totalTasks;
    private int completedTasks;
    /**
     * Turns true as soon as any task reports false and stays true for the rest of the batch.
     */
    private boolean failed;

    public BatchSaver(Context context) {
        executorService = Executors.newFixedThreadPool(4);
        // Bound to the looper of the thread that builds the saver; every ProgressUpdater runs
        // there.
        myHandler = new Handler();
        pd = new ProgressDialog(context);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        this._context = context;
    }

    public void saveImages(List<MediaItem> imagesToSave) {
        // The total is set before anything is queued, so each update compares against the full
        // count. An empty list shows no dialog and queues nothing.
        totalTasks = imagesToSave.size();
        if (totalTasks > 0) {
            pd.show();
        }

        for (MediaItem image : imagesToSave) {
            // Images are copied from the path of their image URI.
            executorService.execute(new FileTask(SAVE_IMAGES, image.getImageUri()));
        }
    }

    public void saveVideos(List<MediaItem> videosToSave) {
        totalTasks = videosToSave.size();
        if (totalTasks > 0) {
            pd.show();
        }
        for (MediaItem media : videosToSave) {
            // Videos are copied from the path of their video URI instead.
            executorService.execute(new FileTask(SAVE_VIDEOS, media.getVideoUri()));
        }
    }

    class FileTask implements Runnable {
        private int actionId;
        private Uri uri;

        public FileTask(int actionId, Uri uri) {
            this.actionId = actionId;
            this.uri = uri;
        }

        @Override
        public void run() {
            // Stays false for an action id not matched below, which then counts as a failure.
            boolean status = false;
            if (actionId == SAVE_IMAGES) {
                status = FileUtils.getInstance().copyFile(new File(uri.getPath()), new File(Environment.getExternalStorageDirectory(), "WHATSAPP_STATUS_SAVED"));
            }

            if (actionId == SAVE_VIDEOS) {
                status = FileUtils.getInstance().copyFile(new File(uri.getPath()), new File(Environment.getExternalStorageDirectory(), "WHATSAPP_STATUS_SAVED"));
            }

            if (actionId == DELETE_IMAGES) {
                status = FileUtils.getInstance().deleteFile(new File(uri.getPath()));
            }
            // Hands the result to the handler's thread; the pool threads never touch the counters.
            myHandler.post(new ProgressUpdater(status, actionId));
        }
    }

    class ProgressUpdater implements Runnable {
        private boolean status;
        private int actionId;

        public ProgressUpdater(boolean status, int actionId) {
            this.status = status;
            this.actionId = actionId;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // Pre-increments so the message gives this task's position in the batch: for 3 tasks
            // it reads 1of 3, 2of 3, then 3of 3.
            pd.setMessage(++completedTasks + "of " + totalTasks + " is completed.");
            failed = failed || !status;
            // With 3 tasks the third update reaches 3 >= 3 and ends the batch, whichever copy
            // finished last.
            if (completedTasks >= totalTasks) {
                pd.dismiss();
                // the pool's threads end once its last task is done
                executorService.shutdown();
                if (failed) {
                    Toast.makeText(_context, "Status could not be saved, please try again.", Toast.LENGTH_LONG).show();
                } else if (actionId == SAVE_IMAGES) {
                    Toast.makeText(_context, "Photo saved to sdcard/WHATSAPP_STATUS_SAVED", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(_context, "Video saved to sdcard/WHATSAPP_STATUS_SAVED", Toast.LENGTH_LONG).show();

                }
            }
            // The listener, when set, is called after every task, not only after the last one.
            if (onActionPerformed != null) {
                onActionPerformed.onAction();
            }
        }
    }
}
