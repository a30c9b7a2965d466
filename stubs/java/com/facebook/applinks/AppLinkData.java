package com.facebook.applinks;

/**
 * Stand-in for the Facebook SDK's deferred app link data and the handler a fetch reports to.
 */
public class AppLinkData {

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
