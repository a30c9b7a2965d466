/*
 * Empty default ad event hooks, so subclasses override only the events they need.
 */
package app.ads.reward;

public class AdCallback {
    public void onRewardAdLoaded(RewardAdLoader manager) {}
    public void onAdResult(RewardAdLoader manager, boolean success) {}
    public void onPopAdLoaded(PopAdManager manager) {}
    public void onAdClosed() {}
}
