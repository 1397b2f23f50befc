package com.facebook.ads;

/** Stand-in for Facebook Audience Network's error. */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
