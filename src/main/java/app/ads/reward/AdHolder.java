package app.ads.reward;

public final class AdHolder {
    public final RewardAdLoader manager;

    public AdHolder(RewardAdLoader manager) {
        this.manager = manager;
    }
}
