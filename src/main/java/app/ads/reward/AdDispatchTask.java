package app.ads.reward;

public final class AdDispatchTask implements Runnable {
    public final PopAdManager manager;
    public final PopAdManager popArg;

    public AdDispatchTask(PopAdManager manager, PopAdManager popArg) {
        this.manager = manager;
        this.popArg = popArg;
    }

    @Override
    public final void run() {
        AdCallback cb = manager.callback;
        if (cb != null) cb.onAdDismissed(popArg);
    }
}
