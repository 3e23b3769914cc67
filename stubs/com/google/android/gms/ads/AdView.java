// Stand-in for Google's ad service (play-services-ads): not the real library, see README.
// No ad server is asked: with a network a plain "Test Ad" box is shown, without one the load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Answers later on the main thread, as the real ad does.
     */
    public void loadAd(AdRequest adRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Test Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.BLACK);
                ad.setBackgroundColor(Color.YELLOW);
                addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // A tap opens the landing page, leaves the app for it and comes back.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdListener.onAdOpened();
                        mAdListener.onAdLeftApplication();
                        mAdListener.onAdClosed();
                    }
                });
                mAdListener.onAdLoaded();
            }
        });
    }

    /**
     * No ad refreshes here, so there is nothing to pause or resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Drops a load that has not answered yet and the shown ad, so nothing more is called.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
        setOnClickListener(null);
    }
}
