/*
 * Decides whether ads may be requested. It returns true only when at least one non-VPN network
 * with network info is listed and no VPN in the list is connected. On a connected VPN it shows a
 * dialog from layout_vpn that can't be cancelled and returns false. Below Lollipop no network is
 * checked and the result is false.
 */
package com.solbedex.Allstatus.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.solbedex.Allstatus.R;

public class VpnDetector {
    public static boolean checkNetworkAndVpn(Context context) {
        // Stays false unless a non-VPN network is seen, so an empty list, or one holding only
        // disconnected VPNs, gives false.
        boolean result = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : conn.getAllNetworks()) {
                NetworkInfo networkInfo = conn.getNetworkInfo(network);
                // a network gone since the listing has no info
                if (networkInfo == null) continue;
                if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    // A VPN that is listed but not connected is skipped without changing the
                    // result.
                    if (!networkInfo.isConnected()) continue;
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back and outside touches don't close the dialog; only the frmOk click below
                    // does.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout_vpn);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    FrameLayout frmOk = dialog.findViewById(R.id.frmOk);
                    frmOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // a connected VPN anywhere in the list decides, whatever is listed after it
                    return false;
                } else {
                    // Any non-VPN network, connected or not, sets the result to true.
                    result = true;
                }
            }
            return result;

        }
        return result;
    }
}
