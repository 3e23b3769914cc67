/*
 * Shows one medium-rectangle banner ad in a titleless window that lets outside touches pass
 * through, and ends with RESULT_OK once the ad is done with. onCreate sets the window flags, logs
 * a screen view, binds the views with the spinner showing, then calls makeLayout, which builds the
 * AdView through makeAdView and requests an ad. From then on the AdView's listener drives the
 * screen: a loaded ad reveals the ad and close button, while a failed load, a closed ad or leaving
 * the app finishes the activity. The lifecycle overrides report to analytics and pass pause,
 * resume and destroy on to the AdView.
 */
package kr.braretro.technology.wifi.hotspot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AdActivity extends Activity {

    private static final String TAG = "AdActivity";

    /**
     * Hex device IDs that makeLayout registers, with the emulator, through
     * AdRequest.Builder.addTestDevice, so ad requests from those devices are marked as test
     * requests.
     */
    public static final String MY_NEXUS5_DEVICE_ID = "5BDB1E829D344B071F5FBD4044E775BF";
    public static final String MY_NEXUS4_DEVICE_ID = "4E8F51C8746DECFF7019E4D581903F60";
    public static final String MY_NEXUS4_2_DEVICE_ID = "9BD5EFB9F12FD9A7D71D0CE492A8796D";
    public static final String MY_GALAXY2_DEVICE_ID = "4E6366B19433895AAEFD2FC1743F95D0";
    public static final String MY_NEXUS5X_DEVICE_ID = "B7C60B16716FE47727AD9899BD2570AA";

    /**
     * Set by makeAdView during onCreate; the lifecycle overrides still check it for null before
     * using it.
     */
    private AdView mAdView;
    private FrameLayout mAdLayout;

    private ProgressBar mProgressBar;
    private ImageView mButtonClose;

    private Settings mSettings;
    DisplayMetrics displayMetrics;
    WindowManager windowManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ad);

        // FLAG_NOT_TOUCH_MODAL sends touches outside this window to the windows behind it instead
        // of consuming them here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // receive ACTION_OUTSIDE for touches outside the window
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // The cast requires the application class to be MainApplication; the screen view is logged
        // under this class's simple name.
        Tracker t = ((MainApplication) getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        t.setScreenName(AdActivity.class.getSimpleName());
        t.send(new HitBuilders.AppViewBuilder().build());

        displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        mSettings = new Settings(this);
        mSettings.load();

        mAdLayout = (FrameLayout) findViewById(R.id.adLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The spinner stays visible until onAdLoaded calls showLayout or onAdFailedToLoad hides
        // it.
        mProgressBar.setVisibility(View.VISIBLE);

        mButtonClose = (ImageView) findViewById(R.id.close);
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker t = ((MainApplication) getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory(AdActivity.class.getSimpleName())
                        .setAction("onClickAdClose")
                        .setLabel("onClickAdClose")
                        .build());
                // Hands the launching intent back with RESULT_OK, the same code every exit path in
                // the ad listener sets.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                AdActivity.this.finish();
            }
        });

        // Must run after mAdLayout is bound, because makeLayout adds the new AdView into it.
        makeLayout();
    }


    /**
     * Creates the AdView, puts it in the ad container and starts loading; the result comes back
     * only through the listener that makeAdView attaches before this request.
     */
    public void makeLayout() {
        Log.d(TAG, "makeLayout");

        makeAdView();

        if (mAdView != null) {
            mAdLayout.addView(mAdView);

            // Besides the emulator, the five device-ID constants are added as test devices.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(MY_NEXUS4_DEVICE_ID)
                    .addTestDevice(MY_NEXUS5_DEVICE_ID)
                    .addTestDevice(MY_NEXUS4_2_DEVICE_ID)
                    .addTestDevice(MY_GALAXY2_DEVICE_ID)
                    .addTestDevice(MY_NEXUS5X_DEVICE_ID)
                    .build();
            // loadAd returns before the ad arrives; onAdLoaded or onAdFailedToLoad reports the
            // outcome later.
            mAdView.loadAd(adRequest);
        }
    }


    /**
     * The loading state, the reverse of showLayout; INVISIBLE keeps the views' space in the
     * layout.
     */
    public void hideLayout() {
        mProgressBar.setVisibility(View.VISIBLE);
        mAdLayout.setVisibility(View.INVISIBLE);
        mButtonClose.setVisibility(View.INVISIBLE);
    }


    public void showLayout() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mAdLayout.setVisibility(View.VISIBLE);
        mButtonClose.setVisibility(View.VISIBLE);
    }


    /**
     * Builds the AdView in code with a fixed id, the ad unit id from a string resource and the
     * MEDIUM_RECTANGLE size, which all have to be set before makeLayout calls loadAd.
     */
    public void makeAdView() {
        Log.d(TAG, "makeAdView");
        mAdView = new AdView(this);
        mAdView.setId(R.id.adView);
        mAdView.setAdUnitId(getResources().getString(R.string.middle_banner_ad_unit_id));
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        if (mAdView != null) {
            mAdView.setAdListener(new AdListener() {

                // These listener fields are set when makeAdView builds the listener, so they hold
                // the launching intent and the app tracker.
                Intent intent = getIntent();
                Tracker t = ((MainApplication) getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);


                // Runs when the user comes back from the ad's overlay; the activity then finishes.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory(AdActivity.class.getSimpleName())
                            .setAction("onAdClosed")
                            .setLabel("onAdClosed")
                            .build());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory(AdActivity.class.getSimpleName())
                            .setAction("onAdLeftApplication")
                            .setLabel("onAdLeftApplication")
                            .build());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                // Sets the result but does not finish, so the activity stays behind the overlay
                // until onAdClosed or onAdLeftApplication finishes it.
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory(AdActivity.class.getSimpleName())
                            .setAction("onAdOpened")
                            .setLabel("onAdOpened")
                            .build());
                    setResult(RESULT_OK, intent);
                }

                // The error code is only logged; every failure still finishes with RESULT_OK, so
                // the caller cannot tell a failed load from a shown ad by the result code.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(TAG, "onAdFailedToLoad errorCode: " + errorCode);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory(AdActivity.class.getSimpleName())
                            .setAction("onAdFailedToLoad")
                            .setLabel("onAdFailedToLoad")
                            .build());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                // The only place that swaps the spinner for the ad and the close button.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "onAdLoaded");
                    showLayout();
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory(AdActivity.class.getSimpleName())
                            .setAction("onAdLoaded")
                            .setLabel("onAdLoaded")
                            .build());
                }
            });
        }
    }


    /**
     * Outside touches reach this method because of FLAG_WATCH_OUTSIDE_TOUCH; returning true
     * consumes them, so they neither finish nor change the activity, and all other events get the
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return (MotionEvent.ACTION_OUTSIDE == motionEvent.getAction()) ? true : super.onTouchEvent(motionEvent);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Paired with reportActivityStop in onStop, so analytics can track this activity's visible
        // time.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    /**
     * Pauses the AdView while the activity is not in the foreground; onResume restarts it and
     * onDestroy releases it.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }


    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
