/*
 * Listener with one refresh callback, extending BaseListener.
 */
package app.tilt.view;

import app.base.BaseListener;

public interface Refreshable extends BaseListener {

    void refresh();

}
