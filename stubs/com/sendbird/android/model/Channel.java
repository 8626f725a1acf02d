/* Stand-in for a SendBird channel. */
package com.sendbird.android.model;

public class Channel {
    private final String url;

    public Channel(String url) { this.url = url; }

    public String getUrl() { return url; }
}
