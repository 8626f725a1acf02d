/*
 * Stand-in for the Facebook SDK 3.x graph requests: the user is the session's account, who has no
 * friends unless a test adds them; posts (feed stories, app requests) are kept in posts as
 * "path json".
 */
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import standin.Device;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public static final List<GraphUser> friends = new ArrayList<>();
    public static final List<String> posts = new ArrayList<>();

    private final Runnable work;

    private Request(Runnable work) { this.work = work; }

    public void executeAsync() { Device.post(work); }

    private static Response response(Session session) {
        // A closed or missing session fails here with a plain message string, while the Facebook
        // SDK's Response.getError gives a FacebookRequestError object.
        return new Response(session != null && session.isOpened() ? null : "session is not open");
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(() -> {
            Response r = response(session);
            callback.onCompleted(r.getError() == null ? session.user() : null, r);
        });
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(() -> {
            Response r = response(session);
            callback.onCompleted(r.getError() == null ? new ArrayList<>(friends) : null, r);
        });
    }

    public static Request newPostRequest(Session session, String graphPath, org.json.JSONObject fields, Callback callback) {
        return new Request(() -> {
            Response r = response(session);
            if (r.getError() == null) posts.add(graphPath + " " + fields);
            callback.onCompleted(r);
        });
    }
}
