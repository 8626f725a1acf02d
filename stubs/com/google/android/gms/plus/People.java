/* Stand-in for Google+ people results. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class People {
    /**
     * A class here, while in Play services this is an interface.
     */
    public static class LoadPeopleResult {
        private final Status status;
        private final PersonBuffer buffer;

        public LoadPeopleResult(Status status, PersonBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        public Status getStatus() { return status; }
        public PersonBuffer getPersonBuffer() { return buffer; }
    }
}
