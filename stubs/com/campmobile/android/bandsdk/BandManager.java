/*
 * Stand-in for the Band SDK's manager: signs the one local account of this device in, keeps guild
 * bands, their members, invitations and posts in memory, counts the daily quotas, and calls back
 * on the main thread. There are no friends or other bands unless a test adds them.
 */
package com.campmobile.android.bandsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.campmobile.android.bandsdk.api.ApiCallbacks;
import com.campmobile.android.bandsdk.api.LoginCallbacks;
import com.campmobile.android.bandsdk.constant.ApiSpecificError;
import com.campmobile.android.bandsdk.entity.AccessToken;
import com.campmobile.android.bandsdk.entity.Band;
import com.campmobile.android.bandsdk.entity.BandKey;
import com.campmobile.android.bandsdk.entity.Bands;
import com.campmobile.android.bandsdk.entity.Friend;
import com.campmobile.android.bandsdk.entity.Friends;
import com.campmobile.android.bandsdk.entity.Member;
import com.campmobile.android.bandsdk.entity.Members;
import com.campmobile.android.bandsdk.entity.Profile;
import com.campmobile.android.bandsdk.entity.QuotaType;
import com.campmobile.android.bandsdk.entity.Quotas;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Device;

public class BandManager {
    public static final int DAILY_QUOTA = 10;
    public final Map<String, Band> bands = new LinkedHashMap<>();
    public final List<Friend> friends = new ArrayList<>();
    public final List<String> invitations = new ArrayList<>();
    private final Map<QuotaType, Integer> used = new EnumMap<>(QuotaType.class);
    private Context context;
    private boolean connected;

    public void init(Activity activity, String clientId, String secret, boolean debug) {
        context = activity.getApplicationContext();
    }

    private Profile me() { return new Profile("band" + Device.id(context), Device.name(context)); }

    private <T> void answer(ApiCallbacks<T> callbacks, T result) {
        Device.post(() -> {
            callbacks.onResponse(result);
            callbacks.onPostExecute(true);
        });
    }

    private <T> boolean fail(ApiCallbacks<T> callbacks, ApiSpecificError error) {
        Device.post(() -> {
            callbacks.onApiSpecificResponse(error, error.name());
            callbacks.onPostExecute(false);
        });
        return true;
    }

    private boolean notConnected(ApiCallbacks<?> callbacks) {
        return !connected && fail(callbacks, ApiSpecificError.NOT_CONNECTED_USER);
    }

    public void login(Activity activity, LoginCallbacks<AccessToken> callbacks) {
        connected = true;
        AccessToken token = new AccessToken("band-" + Device.id(context));
        Device.post(() -> callbacks.onResponse(token));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, LoginCallbacks<AccessToken> callbacks) {}

    public void getProfile(ApiCallbacks<Profile> callbacks) {
        if (!notConnected(callbacks)) answer(callbacks, me());
    }

    public void logout(ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        connected = false;
        answer(callbacks, null);
    }

    public void disconnect(ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        connected = false;
        for (Band band : bands.values()) band.members.removeIf(m -> m.getUserKey().equals(me().getUserKey()));
        answer(callbacks, null);
    }

    public void getBands(ApiCallbacks<Bands> callbacks) {
        if (notConnected(callbacks)) return;
        List<Band> mine = new ArrayList<>();
        for (Band band : bands.values()) for (Member m : band.members) if (m.getUserKey().equals(me().getUserKey())) mine.add(band);
        answer(callbacks, new Bands(mine));
    }

    public void getFriends(ApiCallbacks<Friends> callbacks) {
        if (!notConnected(callbacks)) answer(callbacks, new Friends(friends));
    }

    public void getQuota(ApiCallbacks<Quotas> callbacks) {
        if (notConnected(callbacks)) return;
        Map<QuotaType, Integer> left = new EnumMap<>(QuotaType.class);
        for (QuotaType t : QuotaType.values()) left.put(t, DAILY_QUOTA - used.getOrDefault(t, 0));
        answer(callbacks, new Quotas(left));
    }

    public void createGuildBand(String name, ApiCallbacks<BandKey> callbacks) {
        if (notConnected(callbacks)) return;
        Band band = new Band(name, "band" + (bands.size() + 1), true);
        band.members.add(new Member(me().getUserKey(), me().getUserName(), true, true));
        bands.put(band.getBandKey(), band);
        answer(callbacks, new BandKey(band.getBandKey()));
    }

    public void joinGuildBand(String bandKey, String userName, File profileImage, ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        Band band = bands.get(bandKey);
        if (band == null) {
            fail(callbacks, ApiSpecificError.INVALID_BAND);
            return;
        }
        for (Member m : band.members) if (m.getUserKey().equals(me().getUserKey()) && fail(callbacks, ApiSpecificError.ALREADY_JOINED_BAND)) return;
        band.members.add(new Member(me().getUserKey(), userName, true, true));
        answer(callbacks, null);
    }

    public void leaveGuildBand(String bandKey, ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        Band band = bands.get(bandKey);
        if (band == null || !band.members.removeIf(m -> m.getUserKey().equals(me().getUserKey()))) {
            fail(callbacks, ApiSpecificError.NOT_JOINED_BAND);
            return;
        }
        answer(callbacks, null);
    }

    public void getBandMembers(String bandKey, boolean all, ApiCallbacks<Members> callbacks) {
        if (notConnected(callbacks)) return;
        Band band = bands.get(bandKey);
        if (band == null) fail(callbacks, ApiSpecificError.INVALID_BAND);
        else answer(callbacks, new Members(band.members));
    }

    private boolean quota(QuotaType type, ApiCallbacks<?> callbacks) {
        if (used.getOrDefault(type, 0) >= DAILY_QUOTA) return fail(callbacks, ApiSpecificError.USER_QUOTA_EXCEEDED);
        used.merge(type, 1, Integer::sum);
        return false;
    }

    public void sendInvitation(String receiverKey, String bandKey, String title, String message, String imageUrl,
                               String linkText, String androidUrl, String iosUrl, ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        if (receiverKey.equals(me().getUserKey())) {
            fail(callbacks, ApiSpecificError.MESSAGE_SENT_TO_SELF);
            return;
        }
        if (quota(QuotaType.INVITE, callbacks)) return;
        invitations.add(receiverKey + ":" + message);
        answer(callbacks, null);
    }

    public void writePost(String bandKey, String body, String imageUrl, String subTitle, String subText,
                          String buttonText, String androidUrl, String iosUrl, ApiCallbacks<Void> callbacks) {
        if (notConnected(callbacks)) return;
        Band band = bands.get(bandKey);
        if (band == null) {
            fail(callbacks, ApiSpecificError.INVALID_BAND);
            return;
        }
        if (quota(QuotaType.POST, callbacks)) return;
        band.posts.add(body);
        answer(callbacks, null);
    }

    public void openBand(Activity activity, String bandKey) {}

    public void installBandApp(Activity activity) {}
}
