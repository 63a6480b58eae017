/*
 * Listener with a reset signal and updates carrying ArSessionFlags.
 */
package app.state;

import app.model.BaseListener;
import app.session.ArSessionFlags;

public interface StateListener extends BaseListener {
    void onReset();

    void onUpdate(ArSessionFlags tapStateMetadata);
}
