/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, which no registry here serves: a message
 * read from the extras of a MESSAGING_EVENT intent. "gcm.notification.title" and
 * "gcm.notification.body" make its notification (none when both are missing: a data-only
 * message); every other extra outside the "gcm." and "google." keys is its data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        String title = extras.getString("gcm.notification.title"), body = extras.getString("gcm.notification.body");
        notification = title == null && body == null ? null : new Notification(title, body);
        for (String key : extras.keySet()) {
            // The real message also leaves "from", "collapse_key" and non-string extras out of its
            // data.
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
