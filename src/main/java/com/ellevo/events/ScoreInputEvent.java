/*
 * Holds the byte array by reference, so later changes by the sender show through here.
 */
package com.ellevo.events;

public class ScoreInputEvent {
    public byte[] score;

    public ScoreInputEvent(byte[] score) {
        this.score = score;
    }
}
