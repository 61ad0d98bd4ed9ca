/*
 * Receives how a challenge ends or progresses. Completion and cancellation both carry a
 * CompletionEvent, the two error paths carry a protocol or runtime event, and ACS page actions
 * arrive through acsPageActionTaken. Timeout and out-of-band start are reported with no data
 * attached.
 */
package com.elvevio.threeds2.sdk;

import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;

/**
 * <h1>Challenge Status Receiver</h1>
 * The ChallengeStatusreceiver interface defines the means to receive the possible transaction
 * intermediate and completion statuses regardless of the challenge UI experience (i.e. native, html etc)
 */
public interface ChallengeStatusReceiver {
    void completed(CompletionEvent completionEvent);

    void cancelled(CompletionEvent completionEvent);

    void timedout();

    void protocolError(ProtocolErrorEvent protocolErrorEvent);

    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);

    void acsPageActionTaken(ACSPageEvents acsPageEvents);

    void oobInitiated();
}
