/* Stand-in for a SendBird file link. */
package com.sendbird.android.model;

public class FileLink {
}
