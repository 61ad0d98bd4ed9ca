/*
 * An immutable value whose identifier, message and severity are fixed in the constructor; toString
 * joins them, so id "W1", message "m" and severity s give "W1: m (s)".
 */
package com.elvevio.threeds2.sdk.cfg;

/**
 * A security warning found on the device at initialization.
 */
public class Warning {
    private final String id;
    private final String message;
    private final Severity severity;

    public Warning(String id, String message, Severity severity) {
        this.id = id;
        this.message = message;
        this.severity = severity;
    }

    public String getID() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }

    @Override
    public String toString() {
        return id + ": " + message + " (" + severity + ")";
    }
}
