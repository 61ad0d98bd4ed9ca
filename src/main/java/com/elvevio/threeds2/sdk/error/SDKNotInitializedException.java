/*
 * Unchecked exception that signals an SDK call was made before initialization finished; its
 * constructors just forward an optional message and cause to RuntimeException.
 */
package com.elvevio.threeds2.sdk.error;

/**
 *
 *  This is a runtime exception which indicates that this SDK has not yet been initialized.
 *
 */
public class SDKNotInitializedException extends RuntimeException {
    public SDKNotInitializedException() {
        super();
    }

    public SDKNotInitializedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SDKNotInitializedException(Throwable cause) {
        super(cause);
    }
}
