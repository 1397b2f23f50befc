package com.facebook.ads;

/** Stand-in for Facebook Audience Network's media callbacks. */
public interface MediaViewListener {
    void onVolumeChange(MediaView mediaView, float volume);
}
