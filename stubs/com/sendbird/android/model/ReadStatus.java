/* Stand-in for a SendBird read status. */
package com.sendbird.android.model;

public class ReadStatus {
}
