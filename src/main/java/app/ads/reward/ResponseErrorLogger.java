package app.ads.reward;

import app.AppLogger;

import d.b.c.p;
import d.b.c.t;

public final class ResponseErrorLogger implements p.a {
    public static final ResponseErrorLogger INSTANCE = new ResponseErrorLogger();

    @Override
    public final void a(t error) {
        AppLogger.log("initConfig success>>>" + error);
    }
}
