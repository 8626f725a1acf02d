/*
 * Checks MultiLanguageManager's message lookup for each language. It covers the currency per
 * language, the fallbacks for an unknown language code and an unknown message index, and the
 * Kakao-specific social text that lasts until setLanguage is called again.
 */
package com.solmelin.api;

import static org.junit.Assert.*;

import org.junit.Test;

public class MultiLanguageManagerTest {
    @Test
    public void givesTheMessageOfEachLanguage() {
        assertEquals("KRW", new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO).getMessage(MultiLanguageMessage.MESSAGE_CURRENCY));
        assertEquals("USD", new MultiLanguageManager(MultiLanguageManager.LANGUAGE_EN).getMessage(MultiLanguageMessage.MESSAGE_CURRENCY));
        assertEquals("TWD", new MultiLanguageManager(MultiLanguageManager.LANGUAGE_TW).getMessage(MultiLanguageMessage.MESSAGE_CURRENCY));
        assertEquals("Failed to initialize the service. Please try again later.",
                new MultiLanguageManager(MultiLanguageManager.LANGUAGE_EN).getMessage(MultiLanguageMessage.MESSAGE_INIT_FAILED_SDK));
        MultiLanguageManager korean = new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO);
        // In the LANGUAGE_EN and LANGUAGE_TW tables, the two block messages differ, and every
        // message from MESSAGE_LOGIN_NEED_AGREE through MESSAGE_LOGIN_BTN_DENY is present rather
        // than the "Translate error!" fallback.
        for (int language : new int[] {MultiLanguageManager.LANGUAGE_EN, MultiLanguageManager.LANGUAGE_TW}) {
            MultiLanguageManager other = new MultiLanguageManager(language);
            assertNotEquals(other.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0), other.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1));
            for (int index = MultiLanguageMessage.MESSAGE_LOGIN_NEED_AGREE; index <= MultiLanguageMessage.MESSAGE_LOGIN_BTN_DENY; index++) {
                assertFalse(other.getMessage(index).startsWith("Translate error!"));
            }
        }
        // Block message 0 is the same text in the Korean and English tables.
        assertEquals(korean.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0),
                new MultiLanguageManager(MultiLanguageManager.LANGUAGE_EN).getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0));
        assertTrue(new MultiLanguageManager(MultiLanguageManager.LANGUAGE_TW).getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1).contains("\u62d2\u7edd"));
        // Code 9 is kept as the current language code, while lookups give the same currency, KRW,
        // as the Korean table.
        MultiLanguageManager unknown = new MultiLanguageManager(9);
        assertEquals(9, unknown.getCurrentLanguageCode());
        assertEquals("KRW", unknown.getMessage(MultiLanguageMessage.MESSAGE_CURRENCY));
        // An index outside every table gives exactly "Translate error!".
        assertEquals("Translate error!", unknown.getMessage(-12345));
    }

    @Test
    public void kakaoLoginTypeChangesSocialTextUntilTheLanguageIsSetAgain() {
        MultiLanguageManager manager = new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO);
        String generic = manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT);
        // Login type 2 switches to a different social text that holds a %s placeholder, and
        // setting the language again brings back the generic text.
        manager.setLoginType(2);
        String kakao = manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT);
        assertNotEquals(generic, kakao);
        assertTrue(kakao.contains("%s"));
        manager.setLanguage(MultiLanguageManager.LANGUAGE_KO);
        assertEquals(generic, manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT));
    }
}
