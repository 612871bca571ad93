/*
 * Checks whether the device lists a network that is not a VPN. As a side effect, it shows a
 * non-cancelable dialog when it finds a connected VPN. It walks each network the
 * ConnectivityManager reports. The dialog's OK frame only dismisses it, and closing it does not
 * run the check again.
 */
package com.solbedex.Allstatus;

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

public class VpnChecker {
    /**
     * Returns false below API 21, when getAllNetworks is empty, or at the first connected VPN.
     */
    public static boolean hasNonVpnNetwork(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean hasNonVpn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for( Network network : cm.getAllNetworks() ) {
                NetworkInfo nwInfo = cm.getNetworkInfo(network);
                // A network gone since the listing has no info.
                if (nwInfo == null) continue;
                // The first connected VPN shows the dialog and decides, whatever is listed
                // after it.
                if( nwInfo.getType() == ConnectivityManager.TYPE_VPN ){
                    if (!nwInfo.isConnected()) continue;
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back cannot dismiss the dialog; only a click on frmOk closes it.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout_vpn);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    FrameLayout frm = dialog.findViewById(R.id.frmOk);
                    frm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    return false;
                } else {
                    // Any non-VPN entry counts here, whether or not it is connected.
                    hasNonVpn = true;
                }
            }
        }
        return hasNonVpn;
    }
}
