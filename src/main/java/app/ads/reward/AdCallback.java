package app.ads.reward;

public class AdCallback {
    public void onAdRequest(RewardAdLoader manager) {}
    public void onAdResult(RewardAdLoader manager, boolean success) {}
    public void onAdDismissed(PopAdManager manager) {}
    public void onAdCycle() {}
}
