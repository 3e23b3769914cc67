package kr.braretro.technology.wifi.hotspot;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's private SharedPreferences, one store per name.
 */
public class SharedIO {

    private Context mContext;

    public SharedIO(Context context) {
        mContext = context;
    }

    private SharedPreferences getStore(String store) {
        return mContext.getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    public void write(String store, String key, int value) {
        getStore(store).edit().putInt(key, value).commit();
    }

    public void write(String store, String key, boolean value) {
        getStore(store).edit().putBoolean(key, value).commit();
    }

    /**
     * Returns the stored value, or defValue where the key is missing.
     */
    public int read(String store, String key, int defValue) {
        return getStore(store).getInt(key, defValue);
    }

    public boolean read(String store, String key, boolean defValue) {
        return getStore(store).getBoolean(key, defValue);
    }
}
