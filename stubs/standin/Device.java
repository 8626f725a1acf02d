/*
 * Shared by the sign-in stand-ins in stubs/: the one local account of this device, and the main
 * thread that the real SDKs call back on.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public final class Device {
    private Device() {}

    /** The device's Android id, or an id made once and kept on the device when it has none. */
    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        android.content.SharedPreferences prefs = context.getSharedPreferences("standin.device", 0);
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }

    public static String name(Context context) {
        return android.os.Build.MODEL + " " + id(context).substring(0, 4);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
