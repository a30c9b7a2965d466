package d.d;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Facebook SDK (minified name d.d.k, the SDK holder): the executor its
 * background work runs on.
 */
public class k {

    private static Executor executor;

    public static synchronized Executor a() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
