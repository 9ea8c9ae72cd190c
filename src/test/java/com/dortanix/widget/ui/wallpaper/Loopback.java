/*
 * Runs a small HTTPS server on the loopback address for the wallpaper tests, with view and timing
 * helpers. The constructor loads one PKCS12 key store as both server key and client trust and
 * installs it as HttpsURLConnection's default. It then serves whatever bytes files holds for a
 * requested path. Tests fill files and build links from base. waitFor, click and find drive views
 * by their text, and png and wallpaperSize make and measure bitmaps.
 */
package com.dortanix.widget.ui.wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.dortanix.widget.utils.Global;
import com.sun.net.httpserver.*;
import org.robolectric.RuntimeEnvironment;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import javax.net.ssl.*;

/** HTTPS on 127.0.0.1 (the app takes only https links as remote; loopback.p12 trusted), and helpers. */
class Loopback {
    /**
     * Concurrent because server threads read it while the test thread fills it.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final HttpsServer server;
    final String base;

    Loopback() throws Exception {
        char[] pw = "loopback".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Loopback.class.getResourceAsStream("/loopback.p12"), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Set for the whole process, so any HttpsURLConnection opened later trusts this
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // Port 0 lets the system pick a free port, and base reads back the port it chose.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body, which is how an unlisted path such as
            // /gone.png fails.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
        // Global.isFastClick keeps its last time across tests, while the fake clock starts over
        java.lang.reflect.Field last = Global.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // Zero puts the stored click time before the fake clock's start, so a test's first tap is
        // not taken for a double tap.
        last.set(null, 0L);
    }

    static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the main looper and its clock until done (at most ~10 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 1000 && !ok; i++) {
            Thread.sleep(10);
            // Each round sleeps 10 ms of real time so server threads progress, then advances the
            // main looper 10 ms so posted and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    static void click(View v, String text) {
        find(v, text).performClick();
    }

    /**
     * Searches depth-first in child order and matches the whole text exactly. It returns the first
     * match or null, and null makes click throw.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static String wallpaperSize() throws InterruptedException {
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // The bitmap is polled for because it may be set after the tap returns.
        waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap b = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        return b.getWidth() + "x" + b.getHeight();
    }
}
