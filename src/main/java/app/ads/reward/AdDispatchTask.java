/*
 * Runnable that PopAdManager.dispatchAfterDelay posts; when run it reads the manager's current
 * callback and, if one is set, passes loadedManager, which can be null, to onPopAdLoaded.
 */
package app.ads.reward;

public final class AdDispatchTask implements Runnable {
    public final PopAdManager manager;
    public final PopAdManager loadedManager;

    public AdDispatchTask(PopAdManager manager, PopAdManager loadedManager) {
        this.manager = manager;
        this.loadedManager = loadedManager;
    }

    @Override
    public final void run() {
        AdCallback cb = manager.callback;
        if (cb != null) cb.onPopAdLoaded(loadedManager);
    }
}
