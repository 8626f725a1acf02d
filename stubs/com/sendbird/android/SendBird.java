/* Stand-in for SendBird chat: no network; keeps who joined which channel and calls onConnect. */
package com.sendbird.android;

import com.sendbird.android.model.Channel;

import standin.Device;

/**
 * Setters only record values; connect hands Device.post an onConnect for the joined URL.
 */
public class SendBird {
    public enum SendBirdDataType { MESSAGE }

    public static boolean DEBUG;
    public static String appId, userId, nickname, channel;
    public static boolean connected;
    private static SendBirdEventHandler handler;

    public static void init(String id) { appId = id; }
    public static void login(String id, String name) { userId = id; nickname = name; }
    public static void join(String channelUrl) { channel = channelUrl; }
    public static void setEventHandler(SendBirdEventHandler eventHandler) { handler = eventHandler; }

    public static void connect() {
        connected = true;
        if (handler != null) Device.post(() -> handler.onConnect(new Channel(channel)));
    }

    public static void disconnect() { connected = false; }
}
