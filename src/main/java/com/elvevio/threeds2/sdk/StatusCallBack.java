package com.elvevio.threeds2.sdk;

import com.elvevio.threeds2.sdk.event.ActionType;
import com.elvevio.threeds2.sdk.event.UIData;

public interface StatusCallBack {
    /**
     * The call backon Success.
     *
     * @param transactionID the transaction id
     * @param actionType      the action type
     * @param uiData          the ui data
     */
    void onSuccess(String transactionID,ActionType actionType, UIData uiData);

    /**
     * The call back on Error.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @param uiData       the ui data
     */
    void onError(String errorCode, String errorMessage, UIData uiData);
}
