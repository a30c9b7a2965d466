package d.g.a.a.a.marker;

/**
 * Callback of a connect request: onResult gets the line, or null when the request failed.
 */
public interface Marker {
    void onResult(Object result);
}
