/*
 * The five kinds of challenge screen that getChallengeType can report.
 */
package com.branezo.listeners;

/**
 * Challenge UI Type
 */
public enum ChallengeType {
    TextChallenge,
    SingleSelector,
    MultiSelector,
    OOB,
    WebChallenge
}
