/*
 * Checks that Rms keeps string values by store name. A fresh Rms with the same name reads what
 * another wrote, a different name reads nothing, and clear empties the store. It also checks that
 * DorlaLia_2.getHanguoConfig answers two known keys, and gives an empty string for any other key.
 */
package com.welvavex.lying.maingameHanguo;

import static org.junit.Assert.*;

import android.app.Activity;
import DorlaLia.DorlaLia_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RmsTest {
    @Test
    public void storesReadsAndClearsValues() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rms rms = new Rms(activity, "game");
        assertNull(rms.get("notshowtoday"));
        rms.put("notshowtoday", "20261212");
        assertEquals("20261212", new Rms(activity, "game").get("notshowtoday"));
        assertNull(new Rms(activity, "other").get("notshowtoday"));
        rms.clear();
        assertNull(rms.get("notshowtoday"));
    }

    @Test
    public void hanguoConfigAnswersEachFlag() {
        assertEquals("com/welvavex/lying/maingameHanguo/", DorlaLia_2.getHanguoConfig("apk_name"));
        assertEquals("notkrgoogle", DorlaLia_2.getHanguoConfig("chanel_name"));
        assertEquals("", DorlaLia_2.getHanguoConfig("other"));
    }
}
