package chartapi;

import compass.view.SelectionState;

/**
 * Receives what OrientationTracker reads from the sensors: whole-degree heading changes, the body
 * that the heading points at, and the tilt that opens the AR view.
 */
public interface OrientationListener
{
	void setRenderMode(int degrees);
	void setPlanetFilter(int index);
	void notifyObjectSelected();
	SelectionState getViewState();
}
