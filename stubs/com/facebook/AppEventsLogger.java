/* Stand-in for Facebook's app event logger: no network; events are kept in events. */
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }
    public static void activateApp(Context context) { events.add("activateApp"); }
    public static void deactivateApp(Context context) { events.add("deactivateApp"); }
    public void logEvent(String name) { events.add(name); }
    public void logEvent(String name, double value) { events.add(name + "=" + value); }
    public void logPurchase(BigDecimal amount, Currency currency) { events.add("purchase " + amount + " " + currency); }
}
