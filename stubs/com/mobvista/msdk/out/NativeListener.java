package com.mobvista.msdk.out;

import java.util.List;

/** Stand-in for Mobvista's native ad types: a template asks for a kind and number of ads. */
public class NativeListener {
    public static class Template {
        final int type;
        final int adNum;

        public Template(int type, int adNum) {
            this.type = type;
            this.adNum = adNum;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adsourceType);

        void onAdClick(Campaign campaign);
    }
}
