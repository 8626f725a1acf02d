/* Stand-in for IGAWorks' common API: keeps the user id. */
package com.igaworks;

public class IgawCommon {
    public static String userId;

    public static void setUserId(String id) { userId = id; }
}
