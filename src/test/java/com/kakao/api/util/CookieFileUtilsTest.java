/*
 * Saves a session id and JSON data under one key through CookieFileUtils and reads both back.
 */
package com.kakao.api.util;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieFileUtilsTest {
    @Test
    public void savesASessionAndDataAndReadsThemBack() throws Exception {
        CookieFileUtils.saveSession("game", "sid-1");
        assertTrue(CookieFileUtils.isSameSession("game", "sid-1"));
        // A session matches only when key and id both match: "sid-2" under "game" and "sid-1"
        // under "other" are both rejected.
        assertFalse(CookieFileUtils.isSameSession("game", "sid-2"));
        assertFalse(CookieFileUtils.isSameSession("other", "sid-1"));

        CookieFileUtils.saveData("game", new JSONObject().put("level", 3));
        assertEquals(3, CookieFileUtils.readJSONObject("game").getInt("level"));
    }
}
