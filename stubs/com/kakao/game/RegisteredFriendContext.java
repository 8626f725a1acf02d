/* Stand-in for the Kakao SDK v2 paging context of friends who play. */
package com.kakao.game;

public class RegisteredFriendContext {
    final int offset, limit;

    private RegisteredFriendContext(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public static RegisteredFriendContext createContext(int offset, int limit) {
        return new RegisteredFriendContext(offset, limit);
    }
}
