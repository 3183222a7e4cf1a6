/*
 * Callbacks for a rewarded video ad, from load or failure through progress, completion and the
 * earned reward.
 */
package reward;

public interface RewardedVideoListener {
    void onAdFailedToLoad();

    void onAdLoaded();

    void onAdOpened();

    void onAdStarted();

    void onProgressUpdate(int progress);

    void onAdClosed();

    void onRewardedVideoCompleted();

    void onRewardEarned(ProgressInfo progressInfo);
}
