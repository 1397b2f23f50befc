package com.mobvista.msdk.out;

import java.util.List;

/** Stand-in for Mobvista's listener of a third-party header ad source. */
public interface AdapterListener {
    void onAdLoaded(List<Campaign> campaigns);

    void onAdClicked(Campaign campaign);

    void onFrameAdLoaded(List<Frame> frames);

    void onError(String errorMsg);
}
