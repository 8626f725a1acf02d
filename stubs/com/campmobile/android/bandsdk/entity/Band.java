/* Stand-in for a band of the Band SDK. */
package com.campmobile.android.bandsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Band {
    private final String name, bandKey;
    private final boolean guild;
    public final List<Member> members = new ArrayList<>();
    public final List<String> posts = new ArrayList<>();

    public Band(String name, String bandKey, boolean guild) {
        this.name = name;
        this.bandKey = bandKey;
        this.guild = guild;
    }

    public String getName() { return name; }
    public String getBandKey() { return bandKey; }
    public String getCoverImageUrl() { return ""; }
    public int getMemberCount() { return members.size(); }
    public boolean isGuildBand() { return guild; }
}
