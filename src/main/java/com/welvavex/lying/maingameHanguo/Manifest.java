/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.welvavex.lying.maingameHanguo;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.welvavex.lying.maingameHanguo.permission.C2D_MESSAGE";
    }
}
