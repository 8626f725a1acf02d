/* Stand-in for a Google+ person. */
package com.google.android.gms.plus.model.people;

public class Person {
    public static class Image {
        /**
         * Empty here, while Google+ gives the profile image address.
         */
        public String getUrl() { return ""; }
    }

    private final String id;
    private final String displayName;

    public Person(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public Image getImage() { return new Image(); }
}
