/*
 * Unchecked exception that signals the SDK was already initialized; its constructors only pass an
 * optional message and cause on to RuntimeException.
 */
package com.elvevio.threeds2.sdk.error;

/**
 * This is a runtime exception which indicates that this SDK has already been initialized.
 *
 */
public class SDKAlreadyInitializedException extends RuntimeException {

    public SDKAlreadyInitializedException() {
        super();
    }

    public SDKAlreadyInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKAlreadyInitializedException(Throwable cause) {
        super(cause);
    }

}
