/*
 * Unchecked exception that signals a caller passed an invalid or missing value.
 */
package com.elvevio.threeds2.sdk.error;

public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message) {
        super(message);
    }

    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
