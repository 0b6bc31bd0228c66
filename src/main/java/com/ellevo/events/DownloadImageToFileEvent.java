/*
 * Pairs a URL string with a success flag for it.
 */
package com.ellevo.events;

public class DownloadImageToFileEvent {

    public String url;
    public boolean success;

    public DownloadImageToFileEvent(String url, boolean success) {
        this.url = url;
        this.success = success;
    }
}
