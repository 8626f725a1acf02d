/*
 * Delivers a request result as onSuccess or onFailure, which subclasses override. When an instance
 * is constructed on a thread with a Looper, sendSuccessMessage and SendErrorMessage post an
 * Object[] {code, response} message to that thread, and handleMessage unpacks it there. Otherwise
 * the callbacks run at once on the sending thread.
 */
package com.solmelin.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

public class ILoveResponseHandler {
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;

    /**
     * Null when constructed on a thread without a Looper; every send path checks it.
     */
    private Handler handler;

    public void onSuccess(int code, JSONObject response) {}
    public void onFailure(int code, JSONObject response) {}

    //
    // Sending of messages
    //
    public void sendSuccessMessage(int code, JSONObject response) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { code, response }));
    }

    public void SendErrorMessage(int code, JSONObject response) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { code, response }));
    }
   
    //
    // Handling of messages
    //
    protected void handleSuccessMessage(int code, JSONObject response) {
        onSuccess(code, response);
    }

    protected void handleFailureMessage(int code, JSONObject response) {
        onFailure(code, response);
    }

    //
    // Methods which emulate android's Handler and Message methods
    //
    protected void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                // The payload must be an Object[] with an Integer code at index 0 and the
                // JSONObject at index 1; messages with any other what value are ignored.
                response = (Object[]) msg.obj;
                handleSuccessMessage(((Integer) response[0]).intValue(), (JSONObject) response[1]);
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                handleFailureMessage(((Integer) response[0]).intValue(), (JSONObject) response[1]);
                break;
        }
    }

    protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    /**
     * With a handler the Message comes from it, so it targets that Looper; otherwise a pooled
     * Message is filled by hand and handled directly.
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    public ILoveResponseHandler() {
        // The no-argument Handler binds to the constructing thread's Looper, so callbacks return
        // to the thread that created this object.
        if (Looper.myLooper() != null) {
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    ILoveResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Routes a generic response to the success path with the code unchanged.
     */
    void sendResponseMessage(int code, JSONObject response) {
        sendSuccessMessage(code, response);
    }
}
