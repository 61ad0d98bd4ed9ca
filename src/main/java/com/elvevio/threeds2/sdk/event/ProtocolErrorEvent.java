/*
 * Value object delivered when the ACS or DS reports a protocol error, pairing the SDK transaction
 * ID with the ErrorMessage that describes the failure. Both values are set once in the constructor
 * and are only read afterwards, returned exactly as given, null included.
 */
package com.elvevio.threeds2.sdk.event;

import com.elvevio.threeds2.sdk.cfg.ErrorMessage;

/**
 *  An object of this class will be delivered in the callback if the ACS or DS determines that there was an error in the communication between the SDK and 3DS Server (via ACS/DS).
 *
 *
 */
public class ProtocolErrorEvent {
    /**
     * SDK Server Transaction ID of the transaction (formatted as a universally unique ID).
     */
    private String sdkTransactionID;
    /**
     *  {@link ErrorMessage}
     */
    private ErrorMessage errorMessage;

    public ProtocolErrorEvent(String sdkTransactionID, ErrorMessage errorMessage) {
        this.sdkTransactionID = sdkTransactionID;
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public String getSDKTransactionID() {
        return sdkTransactionID;
    }
}
