/*
 * Checks how the messaging service turns Firebase messages into notifications. The first test
 * serves a real PNG from a local HTTP server. It then feeds a MESSAGING_EVENT intent with
 * notification title, body and a picture URL pointing at that server. It polls until the
 * notification is posted and checks the title, the big picture and the MainActivity content
 * intent. The second test delivers a message with no notification part and expects no notification
 * at all.
 */
package com.dortanix.widget.firebase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Bundle;

import com.dortanix.widget.ui.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messagePostsBigPictureNotificationOpeningHome() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/launcher_pro.png"));
        // Port 0 lets the OS pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        // The gcm.notification extras become the message's notification title and body; picture is
        // an ordinary data key.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", "Hi")
                .putExtra("gcm.notification.body", "Body").putExtra("picture", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Waits at most 250 x 20 ms = 5 s, stopping as soon as a notification exists.
        for (int i = 0; i < 250 && nm.size() == 0; i++) Thread.sleep(20);
        // The server is stopped before the asserts, so a failure still frees the port.
        server.stop(0);
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle data = new Bundle();
        // The bundle holds only a data key and no gcm.notification entries, so the message has no
        // notification part.
        data.putString("picture", "");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
