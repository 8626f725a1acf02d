/* Stand-in for the Band SDK's member list. */
package com.campmobile.android.bandsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class Members {
    private final List<Member> members;

    public Members(List<Member> members) { this.members = new ArrayList<>(members); }

    public List<Member> getMemberList() { return members; }
}
