package com.branezo.listeners;

/**
 * Challenge UI Type
 */
public enum ChallengeUiType {
    TextChallenge,
    SingleSelector,
    MultiSelector,
    OOB,
    WebChallenge
}
