/*
 * Adapter whose a method reports a successful result for its RewardAdLoader to that loader's
 * listener through onAdResult.
 */
package app.ads.reward;

public final class AdHolder implements d.e.b.b.a.r {
    public final RewardAdLoader manager;

    public AdHolder(RewardAdLoader manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        manager.listener.onAdResult(manager, true);
    }
}
