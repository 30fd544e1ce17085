package keys;

import android.content.Context;

/** Looks up a sign-in key by name among the app's string resources; a name with no resource is the key itself. */
public class GigyaKeys {

    public static String resolve(Context context, String key) {
        if (key == null || key.isEmpty()) return key;
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }

    public static String getKey(Context context, String key) {
        return resolve(context, key);
    }
}
