/*
 * Shows a splash screen that types a slogan one character at a time, then checks the storage write
 * permission and opens the main screen. One Handler drives both the typing runnable and the
 * delayed permission check, and onDestroy removes both. When the permission is missing on Android
 * 6.0 or later, a dialog explains it and requests it. Either the result or an existing grant
 * reaches openMain as a flag. openMain starts MainActivity only when VpnChecker reports a non-VPN
 * network; otherwise the splash stays open.
 */
package com.solbedex.Allstatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.facebook.ads.AdSettings;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PERMISSION = 100;

    /**
     * Index of the slogan character that CharTypingRunnable sets next; shared by the activity and
     * the runnable.
     */
    private int currentChar = 0;
    private TextView txtSlogan;
    private Handler handler;
    private CharTypingRunnable myRunnable;
    private Runnable permissionCheck = new Runnable() {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            // Runtime permissions start at API 23 (M). Below that the permission is granted at
            // install, so the check goes straight to openMain(true).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            } else {
                openMain(true);
            }
        }
    };

    /**
     * The permission outcome reaches MainActivity as the boolean extra "key+permission", so a
     * denial still opens it, with false. finish takes the splash off the back stack.
     */
    private void openMain(boolean hasPermission) {
        if(VpnChecker.hasNonVpnNetwork(this)){
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            i.putExtra("key+permission",hasPermission);
            startActivity(i);
            finish();
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Grant Permission");
        builder.setMessage("App requires Read/Write External storage permission to show status and " +
                "let you provide the various action to perorm. But if you deny the permission then you wont be able to see the status. So allow the permission " +
                "being asked in next" +
                "dialog to continue. :) ");
        // The button and a back-press cancel both lead to the request, and touching outside is
        // disabled, so each way of leaving the dialog asks for the permission.
        builder.setPositiveButton("Got it", new DialogInterface.OnClickListener() {
            // showPermissionDialog is only called from the API 23 branch of permissionCheck, so
            // requestPermissions exists here.
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , REQUEST_PERMISSION);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                }
            }
        });
        dialog.show();
    }

    String slogan = "Easy To Download All Status.";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice("HASHED ID");
        MainApplication.loadAdConfig(this);

        txtSlogan = findViewById(R.id.txtSlogan);
        handler = new Handler();

        myRunnable = new CharTypingRunnable();
        // The first character is set before the first post. The first append comes after 100 ms
        // and each later one after 50 ms.
        myRunnable.setCharacter(slogan.charAt(currentChar));

        handler.postDelayed(myRunnable, 100);

    }

    @Override
    protected void onDestroy() {
        try {
            // Cancels the typing and a pending permission check if the activity is destroyed
            // before the check runs.
            handler.removeCallbacks(myRunnable);
            handler.removeCallbacks(permissionCheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Appends the current character, sets the next one and re-posts itself every 50 ms while
     * characters remain.
     */
    class CharTypingRunnable implements Runnable {

        char character;

        public void setCharacter(char character) {
            this.character = character;
        }

        public void run() {
            try {
                txtSlogan.append(character + "");

                // myRunnable is this instance, so this also updates the character checked below
                myRunnable.setCharacter(slogan.charAt(++currentChar));

                if (currentChar < slogan.length()) {
                    handler.postDelayed(myRunnable, 50);
                }
                // At this point character already holds the next one, so the check is posted when
                // the period is next to show. It runs about 950 ms after the period appears (1000
                // ms delay minus the 50 ms step).
                if (character == '.') {
                    handler.postDelayed(permissionCheck, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only one permission is requested, so the first result decides. An interrupted
            // request delivers empty arrays, which counts as a denial.
            int grantPermission = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
            openMain((grantPermission == PackageManager.PERMISSION_GRANTED));
        }
    }
}
