package d.g.a.a.a.marker;

/**
 * Marker type with no members. Implementing it adds no behavior.
 */
public interface Marker {
}
