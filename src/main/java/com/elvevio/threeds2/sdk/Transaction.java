package com.elvevio.threeds2.sdk;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.cfg.ChallengeParameters;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.event.ActionType;

import java.util.Map;

/**
 * An instance of a 3DS SDK transaction.
 */
public interface Transaction {

    /**
     * Makes the appRequest and generates the appRequestMessage
     * @return AuthenticationRequestParameters AuthenticationRequestParameters Object
     */
    public AuthenticationRequestParameters getAuthenticationRequestParameters();

    /**
     * Uses CResMsg and creates and instace of Challenge Parameters to send request to 3DServer to update AuthenticationResult
     * @param activity Activity Object
     * @param challengeParameters ChallengeParameters Object
     * @param challengeStatusReceiver ChallengeStatusReceiver Object
     * @param timeOut Timeout to set challenge Api
     * @throws InvalidInputException Thrown if an error occurs due to invalid input
     */
    public void doChallenge(
            Activity activity,
            ChallengeParameters challengeParameters,
            ChallengeStatusReceiver challengeStatusReceiver,
            int timeOut) throws InvalidInputException;

    /**
     * Uses CResMsg and creates and instace of Challenge Parameters to send request to 3DServer to update AuthenticationResult(SDK UI)
     * @param activity Activity Object
     * @param challengeParameters ChallengeParameters Object
     * @param challengeUIStatusReceiver ChallengeUIStatusReceiver Object
     * @param timeOut Timeout to set challenge Api
     */
    public void doChallenge(
            Activity activity,
            ChallengeParameters challengeParameters,
            ChallengeUIStatusReceiver challengeUIStatusReceiver,
            int timeOut) throws InvalidInputException;

    /**
     * Uses the data passed from merchant and updates on ACS server
     * @param actionType : Defines which action in the form is executed
     * @param data The object contains various input values
     * @param statusCallBack The Status CallBack object
     */
    public void submitAction(ActionType actionType, Map<String, Object> data, StatusCallBack statusCallBack);

    /**
     * Retrieves the ProgressDialog which can be customized and inserted into the merchant app UI.
     * Use ProgressDialog\'s show and hide methods to display / hide the progress indicator.
     *
     * @param activity Activity Object
     * @return the progress dialog
     * @throws InvalidInputException Thrown if an error occurs due to invalid input
     */
    public ProgressDialog getProgressView(Activity activity) throws InvalidInputException;

    /**
     * Cleans up the used resources
     */
    public void close();
}
