/* Replacement for OpenUDID: makes an id once, keeps it in the app's preferences and returns it. */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
    private static String id;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        id = prefs.getString("openudid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openudid", id).commit();
        }
    }

    public static String getOpenUDID() { return id; }

    public static boolean isInitialized() { return id != null; }
}
