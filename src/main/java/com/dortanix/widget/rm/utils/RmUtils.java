/*
 * Network helper that reads a whole HTTP response body into a string.
 */
package com.dortanix.widget.rm.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RmUtils {

    /**
     * Blocking GET; the body as text, or an empty string for a status other than 200.
     */
    public static String getTextWithUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each wait up to 15 seconds before a SocketTimeoutException,
        // an IOException, reaches the caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character
                // split across two 4096-byte reads stays intact.
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
