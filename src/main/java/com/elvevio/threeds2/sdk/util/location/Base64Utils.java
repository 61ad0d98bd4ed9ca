package com.elvevio.threeds2.sdk.util.location;

import java.util.Base64;

/**
 * Standard Base64 text of bytes.
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
