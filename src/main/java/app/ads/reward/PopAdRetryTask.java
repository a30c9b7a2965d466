/*
 * Runnable that passes target to the RewardAdLoader's listener through onRewardAdLoaded, doing
 * nothing if the listener is null when it runs.
 */
package app.ads.reward;

public final class PopAdRetryTask implements Runnable {
    public final RewardAdLoader manager;
    public final RewardAdLoader target;

    public PopAdRetryTask(RewardAdLoader manager, RewardAdLoader target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public final void run() {
        AdCallback cb = manager.listener;
        if (cb != null) cb.onRewardAdLoaded(target);
    }
}
