/* Stand-in for a SendBird messaging channel. */
package com.sendbird.android.model;

public class MessagingChannel {
}
