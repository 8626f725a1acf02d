/* Stand-in for Raygun crash reporting: no network; keeps the key, user and custom data. */
package main.java.com.mindscapehq.android.raygun4android;

import android.content.Context;

import main.java.com.mindscapehq.android.raygun4android.messages.RaygunUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * AttachExceptionHandler installs nothing; GetUserCustomData returns the map last set.
 */
public class RaygunClient {
    public static String apiKey;
    public static RaygunUserInfo user;
    private static Map customData = new HashMap<>();

    public static void Init(Context context, String key) { apiKey = key; }
    public static void AttachExceptionHandler() {}
    public static void SetUserCustomData(Map data) { customData = data; }
    public static Map GetUserCustomData() { return customData; }
    public static void SetUser(RaygunUserInfo userInfo) { user = userInfo; }
}
