/* Stand-in for Cashslide's tracker: no network; what it was told is kept in calls. */
package kr.co.cashslide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Cashslide {
    public static final List<String> calls = new ArrayList<>();
    private final String key;

    public Cashslide(Context context, String key) { this.key = key; }

    public void appFirstLaunched() { calls.add("first " + key); }
    public void missionCompleted() { calls.add("mission " + key); }
}
