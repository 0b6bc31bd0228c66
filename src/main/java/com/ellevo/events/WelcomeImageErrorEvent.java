package com.ellevo.events;

/**
 * An event fired by the {@link com.ellevo.util.BusProvider} when an error occured while attempting to load the welcome image.
 */
public class WelcomeImageErrorEvent {}
