package demo.homelink.iot.demo.index.utlis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the index pages (the house list, the selected house) in the shared preferences
 * file "INDEX_SHARED_KEY", which the account page clears on logout and the cache manager reads.
 */
public class IndexSharedPreferencesUtils {

    public static final String SHARED_KEY = "INDEX_SHARED_KEY";

    private final SharedPreferences preferences;

    private IndexSharedPreferencesUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
    }

    public static IndexSharedPreferencesUtils getIndexSharedPreferencesUtils(Context context) {
        return new IndexSharedPreferencesUtils(context);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The value saved under key, or null. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
