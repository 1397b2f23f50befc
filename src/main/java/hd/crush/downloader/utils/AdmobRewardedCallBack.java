/*
 * Logs rewarded video ad lifecycle events under the "json" tag, and does nothing when the ad opens
 * or starts. AdsUtils subclasses it as the AdMob rewarded ad listener and overrides only the
 * load-failure callback.
 */
package hd.crush.downloader.utils;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardedCallBack implements RewardedVideoAdListener {
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("json","onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.e("json","onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.e("json","onRewarded");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e("json","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.e("json","onRewardedVideoAdFailedToLoad "+i);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("json","onRewardedVideoCompleted");
    }
}
