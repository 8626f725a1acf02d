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
        MultiLanguageManager unknown = new MultiLanguageManager(9);
        assertEquals(9, unknown.getCurrentLanguageCode());
        assertEquals("KRW", unknown.getMessage(MultiLanguageMessage.MESSAGE_CURRENCY));
        assertEquals("Translate error!", unknown.getMessage(-12345));
    }

    @Test
    public void kakaoLoginTypeChangesSocialTextUntilTheLanguageIsSetAgain() {
        MultiLanguageManager manager = new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO);
        String generic = manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT);
        manager.setLoginType(2);
        String kakao = manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT);
        assertNotEquals(generic, kakao);
        assertTrue(kakao.contains("%s"));
        manager.setLanguage(MultiLanguageManager.LANGUAGE_KO);
        assertEquals(generic, manager.getMessage(MultiLanguageMessage.MESSAGE_SOCIAL_SENDGIFT));
    }
}
