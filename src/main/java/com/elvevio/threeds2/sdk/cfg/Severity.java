/*
 * Three severity levels; ordinal() gives LOW 0, MEDIUM 1, HIGH 2.
 */
package com.elvevio.threeds2.sdk.cfg;

public enum Severity {
    LOW,
    MEDIUM,
    HIGH
}
