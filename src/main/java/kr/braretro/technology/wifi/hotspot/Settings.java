/*
 * Keeps the hotspot app's execution counter and a few flags in SharedIO under the group "hotspot",
 * with a copy of each held in fields. load and save move the counter, the wifi setup flag, the
 * wifi AP state and the don't-show-again flag together, while the premium flag is read and written
 * only through its own getter and setter. Setters and counter methods go back to storage before
 * they write, so the cached copies only reflect storage after load or a getter that reads it.
 */
package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.util.Log;

public class Settings {

    private static final String TAG = "Settings";

    /**
     * Public and not final, so other code can change it; with 6, isMaxExecuteCountReached turns
     * true after six increase calls from zero.
     */
    public static int MAX_EXECUTE_COUNT = 6;

    private int mExecute;
    private boolean mSetupWifi = false;
    private boolean mWifiState = false;
    private boolean mPremium = false;
    private boolean dontShowAgain = false;

    private SharedIO mSharedIO;

    public Settings(Context context) {
        super();
        mSharedIO = new SharedIO(context);
    }

    /**
     * Writes four keys from the cached fields; premium is not one of them.
     */
    public void save() {
        Log.d(TAG, "save");
        mSharedIO.write("hotspot", "execute", mExecute);
        mSharedIO.write("hotspot", "setupWifi", mSetupWifi);
        mSharedIO.write("hotspot", "wifi_ap_state", mWifiState);
        mSharedIO.write("hotspot", "dont_show_again", dontShowAgain);
    }

    public void load() {
        mExecute = mSharedIO.read("hotspot", "execute", 0);
        mSetupWifi = mSharedIO.read("hotspot", "setupWifi", false);
        mWifiState = mSharedIO.read("hotspot", "wifi_ap_state", false);
        dontShowAgain = mSharedIO.read("hotspot", "dont_show_again", false);
        Log.d(TAG, "load");
    }

    public void setPremium(boolean premium) {
        mSharedIO.write("hotspot", "premium", premium);
    }

    public boolean getPremium() {
        mPremium = mSharedIO.read("hotspot", "premium", false);
        return mPremium;
    }

    public boolean isSetupWifi() {
        return mSetupWifi;
    }

    /**
     * Reloads first so that save writes back the stored values of the other keys rather than older
     * cached ones.
     */
    public void setupWifi(boolean _setupWifi) {
        load();
        this.mSetupWifi = _setupWifi;
        save();
    }

    public boolean isWifiState() {
        return mWifiState;
    }

    public void setWifiState(boolean _wifiState) {
        load();
        this.mWifiState = _wifiState;
        save();
    }

    /**
     * Reads storage on every call instead of trusting the cached field.
     */
    public boolean isDontShowAgain() {
        dontShowAgain = mSharedIO.read("hotspot", "dont_show_again", false);
        return dontShowAgain;
    }

    public void setDontShowAgain(boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
        mSharedIO.write("hotspot", "dont_show_again", dontShowAgain);
    }

    /**
     * Read-modify-write on storage: a stored 5 becomes 6 and is written back, whatever the cached
     * value was.
     */
    public void increase() {
        mExecute = mSharedIO.read("hotspot", "execute", 0);
        mExecute += 1;
        mSharedIO.write("hotspot", "execute", mExecute);
        Log.d(TAG, "increase mExecute: " + mExecute);
    }

    public void clear() {
        Log.d(TAG, "clear");
        mExecute = 0;
        mSharedIO.write("hotspot", "execute", mExecute);
    }

    /**
     * Re-reads the stored counter before comparing, so a stored 6 or more returns true.
     */
    public boolean isMaxExecuteCountReached() {
        Log.d(TAG, "isMaxExecuteCountReached mExecute: " + mExecute + ", MAX_EXECUTE_COUNT: " + MAX_EXECUTE_COUNT);
        mExecute = mSharedIO.read("hotspot", "execute", 0);
        return mExecute >= MAX_EXECUTE_COUNT;
    }
}
