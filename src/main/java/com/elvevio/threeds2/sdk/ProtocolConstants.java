package com.elvevio.threeds2.sdk;

/**
 * Contract class as a holder for the protocol constants.
 */
public interface ProtocolConstants {
    /**
     * Director Server ID.
     */
    String DIRECTORY_SERVER_ID_DEV = "F000000000";//Dev DS
    String DIRECTORY_SERVER_ID_UL = "CN1";

    /**
     * UL Dir Server ID.
     */
    String DIRECTORY_SERVER_ID_UL_RSA = "F000000000";
    String DIRECTORY_SERVER_ID_UL_EC = "F000000001";
}
