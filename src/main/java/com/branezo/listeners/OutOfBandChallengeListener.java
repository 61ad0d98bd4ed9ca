package com.branezo.listeners;

/**
 * Marks an out-of-band challenge screen; the driver continues it through clickSubmitButton.
 */
public interface OutOfBandChallengeListener extends GenericChallengeListener {
}
