package com.ellevo.util;

/**
 * Reported (not thrown) when the round's GPSApplicationService disconnects from its activity;
 * only its type carries meaning.
 */
public class GPSApplicationServiceDisconnectedException extends Exception {
}
