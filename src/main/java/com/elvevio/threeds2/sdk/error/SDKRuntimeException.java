/*
 * Unchecked exception for internal SDK failures that carries a string error code alongside the
 * message and cause. The constants hold the documented code values, and a caller passes one of
 * them to the three-argument constructor.
 */
package com.elvevio.threeds2.sdk.error;

/**
 *  This is a runtime exception which indicates the SDK encountered an internal execution exception.
 *
 */
public class SDKRuntimeException extends RuntimeException {
    private String errorCode;

    public static final String APP_EXCEPTION = "1";
    public static final String ENC_ERROR = "2";
    public static final String INTEGRITY_VIOLATION = "3";
    public static final String NW_ERROR = "4";
    public static final String BAD_REPLY = "5";

    public SDKRuntimeException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * Leaves errorCode unset, so getErrorCode returns null for exceptions built this way.
     */
    public SDKRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     *
     * @return code of error for the proposition
     * Possible Values:

     1: Application exception

     2: Encryption error

     3: Integrity violation

     4: N/W Error

     5: Bad reply
     */
    public String getErrorCode() {
        return errorCode;
    }
}
