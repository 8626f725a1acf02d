/* Stand-in for a SendBird message. */
package com.sendbird.android.model;

public class Message {
}
