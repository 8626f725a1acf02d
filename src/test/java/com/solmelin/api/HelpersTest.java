package com.solmelin.api;

import static org.junit.Assert.*;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void md5OfAKnownValue() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Hash.get("abc"));
    }

    @Test
    public void base62HasTheAskedLengthAndAlphabet() {
        String id = Base62.generate(14);
        assertEquals(14, id.length());
        assertTrue(id.matches("[0-9A-Za-z]{14}"));
        assertNotEquals(id, Base62.generate(14));
    }
}
