/*
 * Posts the encrypted CReq to the ACS and returns its answer. init clears the timing;
 * timeDiff holds the milliseconds of the last round trip, which the challenge screen reads. A
 * read or connect timeout is reported as an exception whose message says "timeout".
 */
package com.elvevio.threeds2.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
    /**
     * Both the connect and the read timeout use this value, so each phase may take up to 30 s on
     * its own rather than 30 s overall.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Volatile so that a value written by the thread that posts is seen by any thread that reads
     * it.
     */
    public static volatile long timeDiff;
    public static void init(Context context) {
        timeDiff = 0;
    }

    public static String post(String url, String body) throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/jose; charset=UTF-8");
            // Closing the request stream here finishes the body before getResponseCode waits for
            // the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Answers of 400 and above carry their body on the error stream, and that stream may
            // be null, hence the check below.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = stream.read(buffer)) > 0; )
                        response.write(buffer, 0, n);
                }
            }
            // The error body is drained but not used; only the status goes into the message, e.g.
            // "ACS answered HTTP 500".
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST)
                throw new IOException("ACS answered HTTP " + status);
            return response.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            throw new IOException("Connection timeout: " + e.getMessage(), e);
        } finally {
            // Runs on success, failure and timeout alike, once the connection object exists.
            timeDiff = System.currentTimeMillis() - start;
            connection.disconnect();
        }
    }
}
