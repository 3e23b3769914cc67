/*
 * Robolectric tests of Settings persistence in the app's SharedPreferences. They build fresh
 * instances for each step, so a value passes only if it went through storage rather than an
 * instance field.
 */
package kr.braretro.technology.wifi.hotspot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchCounterReachesTheMaximumAcrossInstancesAndClears() {
        // Starting at 1 runs MAX_EXECUTE_COUNT minus one increases; with a maximum of 5 that is 4,
        // one short of the limit.
        for (int i = 1; i < Settings.MAX_EXECUTE_COUNT; i++) {
            new Settings(context).increase();
        }
        Settings settings = new Settings(context);
        assertFalse(settings.isMaxExecuteCountReached());
        new Settings(context).increase();
        // The earlier instance sees another's increase, so the check reads storage on each call.
        assertTrue(settings.isMaxExecuteCountReached());
        settings.clear();
        assertFalse(new Settings(context).isMaxExecuteCountReached());
    }

    @Test
    public void flagsSavedByOneInstanceAreLoadedByAnother() {
        Settings empty = new Settings(context);
        empty.load();
        assertFalse(empty.isSetupWifi() || empty.isWifiState() || empty.isDontShowAgain());

        // This instance loads before the wifi state is written elsewhere, so its copy is out of
        // date.
        Settings stale = new Settings(context);
        stale.load();
        new Settings(context).setWifiState(true);
        // setupWifi reloads first, so it does not write back the stale wifi state.
        stale.setupWifi(true);
        new Settings(context).setDontShowAgain(true);

        Settings settings = new Settings(context);
        settings.load();
        assertTrue(settings.isSetupWifi());
        assertTrue(settings.isWifiState());
        assertTrue(settings.isDontShowAgain());
    }

    @Test
    public void premiumIsReadAfreshAndNotWrittenBySave() {
        Settings reader = new Settings(context);
        new Settings(context).setPremium(true);
        assertTrue(reader.getPremium());
        new Settings(context).setPremium(false);
        // The test expects save from a stale instance to leave premium false and getPremium to
        // read the stored value.
        reader.save();
        assertFalse(reader.getPremium());
    }
}
