package app.ads.reward;

import app.AppLogger;

import d.b.c.p;
import d.b.c.t;

public final class RequestErrorLogger implements p.a {
    public static final RequestErrorLogger INSTANCE = new RequestErrorLogger();

    @Override
    public final void a(t error) {
        AppLogger.log("initConfig success>>>" + error);
    }
}
