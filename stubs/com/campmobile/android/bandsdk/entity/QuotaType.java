/* Stand-in for the Band SDK's quota types. */
package com.campmobile.android.bandsdk.entity;

public enum QuotaType { INVITE, POST }
