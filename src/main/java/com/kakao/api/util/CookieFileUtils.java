/*
 * Stores small JSON payloads, keyed by an app scheme string, as encrypted files in a fixed folder
 * on external storage, and reads them back with an expiry check. Each write wraps the payload with
 * a timestamp and encrypts it through one shared CookieContentEncryptor. It names the file by a
 * hex SHA-1 digest of the scheme, prefixed "s_" for session files. Plain data files are deleted
 * after any read, session files only once expired. Session ids are never stored raw: saveSession
 * writes a hash of scheme and sid, and isSameSession recomputes that hash to compare.
 */
package com.kakao.api.util;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles save/read cookie file.
 */
public class CookieFileUtils {
	
	/**
	 * Numeric codes written under the type key by encodeUriToJSONObject.
	 */
	public enum CookieType {
        KakaoForPrivate(1),
        ChattingPlus(2),
        KakaoLink(3);
		
        private final int type;
        CookieType(int cookieType) {
            type = cookieType;
        }
        public int getType() {
            return type;
        }
    }
	
	private static final String TAG = CookieFileUtils.class.getSimpleName();

	/**
	 * One hour in milliseconds; readJSONObject treats a file as live while the current time minus
	 * its stored time is below this.
	 */
	private static final long COOKIE_EXPIRED_TIME = 3600000;
	/**
	 * Added to the stored time of session files, so they stay readable for 28 days plus one hour:
	 * saved at t, stored as t+28d, and now-(t+28d) stays under one hour until t+28d+1h.
	 */
	private static final long SESSION_COOKIE_EXPIRED_TIME = 2419200000l; // 28 days

    private static final String COOKIE_PATH = "/KakaoTalk/cookie";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TIME = "time";
    private static final String KEY_DATA = "data";
    private static final String KEY_URI = "uri";
    private static final String KEY_SID = "sid";
    /**
     * One instance serves every write and read, so files are decrypted by the same encryptor that
     * wrote them.
     */
    private static final CookieContentEncryptor encryptor = new CookieContentEncryptor();

	private CookieFileUtils() {

	}
	
	public static void saveSession(final String appSchemeString, final String sid) throws Exception {
        JSONObject content = new JSONObject();
        content.put(KEY_SID, encryptSid(appSchemeString, sid));

        saveSessionData(appSchemeString, content);
	}

    /**
     * Returns true only when sid is non-null, a live session file exists for the scheme, and its
     * stored hash equals the one recomputed here; a failed read or an expired file gives false.
     * The not-writable RuntimeException from readJSONObject propagates.
     */
    public static boolean isSameSession(final String targetAppSchemeString, final String sid) throws Exception {
        if (sid != null) {
            JSONObject session = readSessionJSONObject(targetAppSchemeString);
            if (session != null) {
                String sidTarget = encryptSid(targetAppSchemeString, sid);
                String sidCurrent = session.optString(KEY_SID, null);
                return sidTarget != null && sidTarget.equals(sidCurrent);
            }
        }
        return false;
    }
    
    private static String encryptSid(final String appSchemeString, final String sid) throws NoSuchAlgorithmException {
        // For example scheme "myapp" and sid "42" hash the string "myapp_42", so the same sid
        // under another scheme yields a different value.
        final String str2encrypt = appSchemeString + "_" + sid;
        return CookieContentEncryptor.encryptSHA256(str2encrypt);
    }

    public static void saveData(String appSchemeString, JSONObject data) {
        // Data files are stamped with the save time itself, giving them one hour of life, and any
        // read deletes them.
        saveSessionData(appSchemeString, data, false);
    }

    private static void saveSessionData(String appSchemeString, JSONObject data) {
        saveSessionData(appSchemeString, data, true);
    }
    
	/**
	 * A null scheme is logged and ignored; any write failure is only logged, so callers cannot
	 * tell whether the file was written. An existing file with the same name is overwritten.
	 */
	private static void saveSessionData(String appSchemeString, JSONObject data, boolean intoSession) {
        if (appSchemeString == null) {
            Log.d(TAG, "appSchemeString is null.");
            return;
        }


        File filePath = new File(Environment.getExternalStorageDirectory() + COOKIE_PATH);
        if (!filePath.exists()) {
            // The result of mkdirs is not checked; if the folder is missing, opening the stream
            // below throws and lands in the catch.
            filePath.mkdirs();
        }

        File file = new File(filePath, getFileName(appSchemeString, intoSession));

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            JSONObject content = new JSONObject();

            long expireTime = 0;
            if (intoSession) {
                expireTime = System.currentTimeMillis() + SESSION_COOKIE_EXPIRED_TIME;
            }
            else {
                expireTime = System.currentTimeMillis();
            }

            content.put(KEY_TIME, expireTime);
            content.put(KEY_DATA, data);

            // The whole wrapper of time and data is encrypted, so the expiry stamp is readable
            // only after decrypting.
            String encrypt = encryptor.encrypt(content.toString());
            IOUtils.write(encrypt, fos);

        } catch (Exception e) {
            Log.e(TAG, e.toString());

        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {}
            }
        }
    }

    public static JSONObject readJSONObject(String appSchemeString) {
        return readJSONObject(appSchemeString, false);
    }

    public static JSONObject readSessionJSONObject(String appSchemeString) {
        return readJSONObject(appSchemeString, true);
    }

    public static File getCookieFile(String appSchemeString, boolean intoSession) {
        if (appSchemeString == null) {
            Log.d(TAG, "appSchemeString is null.");
            return null;
        }

        return new File(Environment.getExternalStorageDirectory() + COOKIE_PATH,
                getFileName(appSchemeString, intoSession));
    }

    private static JSONObject readJSONObject(String appSchemeString, boolean intoSession) {
        File file = getCookieFile(appSchemeString, intoSession);
        if (file == null || !file.exists()) {
            return null;
        }

        // Existence is checked first, so a missing file returns null; an existing file that cannot
        // be written throws instead, with a message naming the storage permission.
        if (!file.canWrite()) {
            final String ex = "You need the WRITE_EXTERNAL_STORAGE permission.";
            Log.w(TAG, ex);
            throw new RuntimeException(ex);
        }

        boolean isExpired = false;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            String content = IOUtils.toString(fis);
            // A decrypt or parse failure, or a missing time or data key, reaches the catch and
            // returns null.
            JSONObject cookie = new JSONObject(encryptor.decrypt(content));

            long createdAt = cookie.getLong(KEY_TIME);
            if ((System.currentTimeMillis() - createdAt) < COOKIE_EXPIRED_TIME) {
                return cookie.getJSONObject(KEY_DATA);
            } else {
                isExpired = true;
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {}
            }

            // Runs after either return: a data file goes after every read, even a failed one, a
            // session file only when expired.
            if (isExpired || !intoSession)
                file.delete();
        }
    }

    private static String getFileName(String appSchemeString, boolean intoSession) {
        Formatter formatter = new Formatter();
        try {
            String str2Filename = appSchemeString;
            if (intoSession) {
                str2Filename = "s_" + appSchemeString;
            }

            // "SHA" selects SHA-1, whose 20 bytes print as 40 lowercase hex characters, so names
            // are "." plus 40 hex digits; hashing "s_" plus the scheme gives the scheme's session
            // file a name distinct from its data file.
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] bytes = str2Filename.getBytes("utf-8");
            md.update(bytes);

            byte[] sha1hash = md.digest();
            for (byte b : sha1hash) {
                formatter.format("%02x", b);
            }

            return "." + formatter.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        } finally {
            formatter.close();
        }
    }

    /**
     * Packs a URI and its CookieType code into one JSON object; a JSONException is logged and the
     * object is returned as filled so far.
     */
    private static JSONObject encodeUriToJSONObject(Uri uri, CookieType cookieType) {
        JSONObject content = new JSONObject();

        try {
            content.put(KEY_URI, uri.toString());
            content.put(KEY_TYPE, cookieType.getType());
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return content;
    }

    /**
     * Reverses encodeUriToJSONObject, returning null when the uri key is missing.
     */
    private static Uri decodeJSONObjectToUri(JSONObject jsonObject) {
        Uri ret = null;
        try {
            ret = Uri.parse(jsonObject.getString(KEY_URI));
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return ret;
    }

}
