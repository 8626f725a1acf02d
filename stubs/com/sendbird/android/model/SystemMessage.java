/* Stand-in for a SendBird system message. */
package com.sendbird.android.model;

public class SystemMessage {
}
