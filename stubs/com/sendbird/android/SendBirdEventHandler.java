/* Stand-in for SendBird's event handler. */
package com.sendbird.android;

import com.sendbird.android.model.BroadcastMessage;
import com.sendbird.android.model.Channel;
import com.sendbird.android.model.FileLink;
import com.sendbird.android.model.Message;
import com.sendbird.android.model.MessagingChannel;
import com.sendbird.android.model.ReadStatus;
import com.sendbird.android.model.SystemMessage;
import com.sendbird.android.model.TypeStatus;

/**
 * Chat event callbacks; the SendBird stub's connect calls onConnect through Device.post.
 */
public interface SendBirdEventHandler {
    void onConnect(Channel channel);
    void onError(int code);
    void onChannelLeft(Channel channel);
    void onMessageReceived(Message message);
    void onSystemMessageReceived(SystemMessage message);
    void onBroadcastMessageReceived(BroadcastMessage message);
    void onFileReceived(FileLink fileLink);
    void onReadReceived(ReadStatus readStatus);
    void onTypeStartReceived(TypeStatus typeStatus);
    void onTypeEndReceived(TypeStatus typeStatus);
    void onAllDataReceived(SendBird.SendBirdDataType type, int count);
    void onMessageDelivery(boolean sent, String message, String data, String id);
    void onMessagingStarted(MessagingChannel channel);
    void onMessagingUpdated(MessagingChannel channel);
    void onMessagingEnded(MessagingChannel channel);
    void onAllMessagingEnded();
    void onMessagingHidden(MessagingChannel channel);
    void onAllMessagingHidden();
}
