/*
 * Robolectric tests that drive AdActivity and check its ad screen: the spinner shows while the ad
 * loads, the ad and close button appear once the load answers, and the activity finishes with
 * RESULT_OK and its launching intent on a close tap, an ad tap or a failed load. AdView posts its
 * load answer to the main looper, so tests idle that looper to let the answer run. setNoNetwork
 * clears the active network before the activity is built, which makes that answer a failure.
 */
package kr.braretro.technology.wifi.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * One Intent instance is used to launch and is compared with assertSame, so the result must be
     * that very object, not an equal copy.
     */
    private final Intent intent = new Intent(Intent.ACTION_MAIN);

    @Before
    public void grantPermissions() {
        // A device grants the manifest's permissions at install; Robolectric's host does it here.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private ActivityController<AdActivity> open() {
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).setup();
        // setup() only queues the ad load; idling runs it, so by return the ad has loaded or
        // failed.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void assertFinishedOk(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(intent, shadowOf(activity).getResultIntent());
    }

    private void setNoNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AdView's posted load call onAdFailedToLoad with the network
        // error code.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    @Test
    public void opensAndShowsTheLoadedAd() {
        // Only create() runs and the looper is not idled, so the load has not answered and the
        // spinner must still show.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).create().get();
        assertTrue(activity.getApplication() instanceof MainApplication);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        View adView = activity.findViewById(R.id.adView);
        assertSame(activity.findViewById(R.id.adLayout), adView.getParent());
        float density = activity.getResources().getDisplayMetrics().density;
        // MEDIUM_RECTANGLE is 300 by 250 dp, turned into pixels by density; at density 2 that is
        // 600 by 500.
        assertEquals(Math.round(300 * density), adView.getLayoutParams().width);
        assertEquals(Math.round(250 * density), adView.getLayoutParams().height);
        MainApplication application = (MainApplication) activity.getApplication();
        // getTracker returns the one tracker per name, so this reads the "&cd" value the activity
        // set on it.
        assertEquals("AdActivity", application.getTracker(MainApplication.TrackerName.APP_TRACKER).get("&cd"));

        // Running the posted load with the network untouched makes it succeed and add the ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());
        assertFalse(activity.isFinishing());

        // The test expects hideLayout to undo the loaded state: spinner back, ad and close hidden.
        activity.hideLayout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void closeButtonFinishesWithTheLaunchingIntent() {
        AdActivity activity = open().get();
        activity.findViewById(R.id.close).performClick();
        assertFinishedOk(activity);
    }

    @Test
    public void noNetworkFinishesWithTheSpinnerHidden() {
        setNoNetwork();
        AdActivity activity = open().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFinishedOk(activity);
    }

    @Test
    public void tapOnTheAdFinishesWithTheLaunchingIntent() {
        AdActivity activity = open().get();
        // AdView sets its click listener only after a successful load; the tap reports opened,
        // left application and closed in turn.
        activity.findViewById(R.id.adView).performClick();
        assertFinishedOk(activity);
    }

    @Test
    public void outsideTouchIsConsumedAndTheScreenStays() {
        AdActivity activity = open().get();
        // An ACTION_OUTSIDE event must be reported as consumed without closing the screen.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        assertTrue(activity.onTouchEvent(outside));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void destroyBeforeTheAdAnswersStopsTheLoad() {
        setNoNetwork();
        // Destroying before idling lets AdView.destroy drop the pending load, so its failure never
        // arrives and the activity is not finished despite having no network.
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent).create();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
    }
}
