/*
 * Two buttons that each open SavedActivityStatus, passing "extra_type" 0 for images or 1 for
 * videos. Both outcomes of the network check start the same screen with the same extra; only the
 * second also writes a debug log entry.
 */
package com.solbedex.Allstatus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.ads.AdView;
import com.solbedex.Allstatus.R;
import com.solbedex.Allstatus.SavedActivityStatus;
import com.solbedex.Allstatus.VpnChecker;

public class SavedFragment extends Fragment implements View.OnClickListener {

    private Button btnImages, btnVideos;
    private View parentView;
    private AdView mInterstitialAd;

    private void initViews() {
        btnImages = parentView.findViewById(R.id.btnImages);
        btnVideos = parentView.findViewById(R.id.btnVideos);
    }

    private void setClickListeners() {
        btnImages.setOnClickListener(this);
        btnVideos.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_saved, container, false);
        initViews();
        setClickListeners();
        return parentView;
    }

    @Override
    public void onClick(View v) {

        if (VpnChecker.hasNonVpnNetwork(getContext())) {
            final Intent intent;
            intent = new Intent(getActivity(), SavedActivityStatus.class);
            // A view other than the two buttons starts the screen without any "extra_type" extra.
            if (v == btnImages)
                intent.putExtra("extra_type", 0);
            else if (v == btnVideos)
                intent.putExtra("extra_type", 1);
            startActivity(intent);
            }else {
                Intent intent = new Intent(getActivity(), SavedActivityStatus.class);
            if (v == btnImages)
                intent.putExtra("extra_type", 0);
            else if (v == btnVideos)
                intent.putExtra("extra_type", 1);
            startActivity(intent);

            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        }

}
