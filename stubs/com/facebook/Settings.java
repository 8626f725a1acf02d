/* Stand-in for the Facebook SDK 3.x settings class, whose presence the share screen checks for. */
package com.facebook;

public final class Settings {
    private Settings() {}
}
