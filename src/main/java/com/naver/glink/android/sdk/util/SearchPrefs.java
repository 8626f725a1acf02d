package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 검색 기록 등 설정 값을 저장하기 위한 {@link SharedPreferences} 에 대한 액세스를 제공한다.
 */
public class SearchPrefs {
    /**
     * Limit on how many stored queries are kept, newest first.
     */
    public static final int MAX_HISTORY_SIZE = 20;
    /**
     * Queries are stored as one comma-joined string, so a query that contains a comma is split
     * into several entries when read back.
     */
    public static final String QUERY_HISTORY_KEY = "pref_query_histories";
    public static final String GAME_USER_ID_KEY = "pref_game_user_id";
    public static final String GAME_USER_FIELD_NAME_KEY = "pref_game_user_filed_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cafeSdk", Context.MODE_PRIVATE);
    }

    /**
     * 지금까지 입력된 키워드 목록을 반환한다.
     *
     * @param context Context
     * @return 지금까지 입력된 키워드
     */
    public static List<String> getQueryHistories(Context context) {
        final String queries = prefs(context).getString(QUERY_HISTORY_KEY, "");
        // An empty stored string yields an empty list; the list returned by Arrays.asList is
        // fixed-size, so callers copy it before changing it.
        return Arrays.asList(TextUtils.split(queries, ","));
    }

    /**
     * 새로운 키워드를 키워드 목록에 추가한다. 최대 20개까지만 저장된다. 만일 지금까지 입력된 문자열에 같은 문자열이 포함되었을 경우에는
     * 새롭게 추가하지 않고 가장 위로 가져온다.
     *
     * @param context Context
     * @param query   새로 검색된 키워드
     */
    public static void addQueryHistory(Context context, String query) {
        if (!TextUtils.isEmpty(query)) {
            final List<String> list = new ArrayList<>(getQueryHistories(context));
            // Removes an earlier copy of the query so that re-adding it moves it to the front
            // instead of duplicating it.
            list.remove(query);
            list.add(0, query);

            final List<String> subList;
            if (list.size() > MAX_HISTORY_SIZE) {
                // Keeps the newest MAX_HISTORY_SIZE entries.
                subList = list.subList(0, MAX_HISTORY_SIZE);
            } else {
                subList = list;
            }

            // commit writes synchronously, and this runs on the caller's thread.
            prefs(context).edit()
                    .putString(QUERY_HISTORY_KEY, TextUtils.join(",", subList))
                    .commit();
        }
    }

    /**
     * 키워드를 목록에서 지운다.
     *
     * @param context Context
     * @param query   지우고자 하는 키워드
     */
    public static void removeQueryHistory(Context context, String query) {
        if (!TextUtils.isEmpty(query)) {
            final List<String> list = new ArrayList<>(getQueryHistories(context));
            list.remove(query);

            prefs(context).edit()
                    .putString(QUERY_HISTORY_KEY, TextUtils.join(",", list))
                    .commit();
        }
    }

    /**
     * 현재 로그인한 게임 획득 사용자의 정보를 저장한다.
     *
     * @param context Context
     * @param gameUser 로그인한 게임 획득 사용자의 정보
     */
    public static void saveGameUser(Context context, GameUser gameUser) {
        prefs(context).edit()
                .putString(GAME_USER_ID_KEY, gameUser.userId)
                .putString(GAME_USER_FIELD_NAME_KEY, gameUser.fieldName)
                .commit();
    }

    /**
     * 저장된 게임 획득 사용자의 정보를 읽는다.
     *
     * @param context Context
     * @return 로그인한 게임 획득 사용자 정보
     */
    public static GameUser loadGameUser(Context context) {
        final String userId = prefs(context).getString(GAME_USER_ID_KEY, "");
        String fieldName = prefs(context).getString(GAME_USER_FIELD_NAME_KEY, "");
        // Falls back to a default field label when none was saved.
        if (TextUtils.isEmpty(fieldName)) {
            fieldName = "게임 ID";
        }
        return new GameUser(userId, fieldName);
    }

    /**
     * 로그인한 게임 획득 사용자의 정보
     */
    public static class GameUser {
        public final String userId;
        public final String fieldName;

        public GameUser(String userId, String fieldName) {
            this.userId = userId;
            this.fieldName = fieldName;
        }
    }
}
