/*
 * Widens ChallengeStatusReceiver with uiResponseData, so one implementation receives both UIData
 * from the challenge screen and every status callback of the parent. The other methods are
 * redeclared unchanged with @Override, which adds no behavior, so an implementer still supplies
 * all eight methods.
 */
package com.elvevio.threeds2.sdk;

import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.event.UIData;

/**
 * <h1>ChallengeUIStatusReceiver</h1>
 * The ChallengeUIStatusreceiver interface extends the ChallengeStatusReceiver to specifically tailor to the challenge UI experience (such as native UI)
 * It includes additional data points that needs to be captured as part of the challenge UI experience.
 */
public interface ChallengeUIStatusReceiver extends ChallengeStatusReceiver {
    /**
     * The only method not inherited; UI-level data reaches the receiver here, separately from the
     * CompletionEvent passed to completed or cancelled.
     */
    void uiResponseData(UIData uiData);

    @Override
    void completed(CompletionEvent completionEvent);

    @Override
    void cancelled(CompletionEvent completionEvent);

    @Override
    void timedout();

    @Override
    void protocolError(ProtocolErrorEvent protocolErrorEvent);

    @Override
    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);

    @Override
    void acsPageActionTaken(ACSPageEvents acsPageEvents);

    @Override
    void oobInitiated();
}
