package com.facebook.applinks;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (minified name applinks.a, the deferred app link fetch run on the
 * SDK's executor). There is no link to fetch: the handler is told so with null.
 */
public class a implements Runnable {

    public final AppLinkData.CompletionHandler handler;

    public a(Context context, String applicationId, AppLinkData.CompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onDeferredAppLinkDataFetched(null);
    }
}
