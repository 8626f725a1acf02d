/* Stand-in for a SendBird broadcast message. */
package com.sendbird.android.model;

public class BroadcastMessage {
}
