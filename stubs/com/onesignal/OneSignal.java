package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for OneSignal push: initialising gives this install a player id, kept across launches,
 * as the service assigns one; before that there is none.
 */
public class OneSignal {
    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            // The player id is made here at once from a random UUID and saved on the device,
            // whereas OneSignal assigns it from its servers only after the install registers.
            if (!prefs.contains("player_id")) prefs.edit().putString("player_id", UUID.randomUUID().toString()).commit();
            userId = prefs.getString("player_id", null);
        }
    }

    public static PermissionSubscriptionState getPermissionSubscriptionState() {
        return new PermissionSubscriptionState();
    }

    public static class PermissionSubscriptionState {
        public SubscriptionStatus getSubscriptionStatus() {
            return new SubscriptionStatus();
        }
    }

    public static class SubscriptionStatus {
        public String getUserId() {
            return userId;
        }
    }
}
