/* Stand-in for a SendBird typing status. */
package com.sendbird.android.model;

public class TypeStatus {
}
