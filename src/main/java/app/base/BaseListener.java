package app.base;

/**
 * Marker for the listener interfaces of the app.
 */
public interface BaseListener {
}
