/* Stand-in for Google+: the signed-in person is the one local account of this device. */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

import standin.Device;

public class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";

    public static final class AccountApi {
        public static String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? Device.id(client.getContext()) + "@gmail.standin" : null;
        }

        /**
         * Does nothing here, while Google+ clears the account chosen as the default.
         */
        public static void clearDefaultAccount(GoogleApiClient client) {}
    }

    public static final class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            if (!client.isConnected()) return null;
            return new Person("g" + Device.id(client.getContext()), Device.name(client.getContext()));
        }

        /**
         * Always succeeds with an empty list and ignores the page token, while Google+ loads the
         * visible people page by page.
         */
        public static PendingResult<People.LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult<>(new People.LoadPeopleResult(new Status(CommonStatusCodes.SUCCESS), new PersonBuffer(new ArrayList<>())));
        }
    }
}
