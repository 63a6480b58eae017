/*
 * Defines the drawing contract for a sky view. An implementation is given names, labels, a
 * configuration, a size, a mode and a selection, and then draws the sky, planets, grid, orbits,
 * labels and highlight rectangles onto an Android Canvas. The setters store state that the later
 * draw calls read, and isReady lets a caller check before drawing. The default methods add no
 * behaviour of their own: each forwards one alias to a single core method with its arguments
 * unchanged.
 */
package chartapi;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.settings.Configuration;

public interface SkyRenderer 
{

	void setNames(String[] names);
	void updateNames( int itemNumber, boolean flipped, String text[]);
	void showItems( int itemNumber, boolean drawExtended, String text[]);
	void drawSky( Canvas g, boolean force,int itemNumber, double magnitude, int tilt);
	void showMessages( float left, String text[]);
	void setLabelsWithScale( int itemNumber, String label[], float scale);
	void drawText( Canvas g, int r, String text[]);
	void drawPlanet( Canvas g, boolean force, boolean flipped, int x, int y, float scale);
	String getLabel( int itemNumber);
	void drawRects( Canvas g, Rect sel[], int from, int till, boolean force);
	void drawOrbits        ( Canvas g, boolean doit, boolean always);
	void drawHighlights    ( Canvas g,Rect sel[], Rect texts[], int itemNumber, boolean doit, boolean always,int mode);
	void drawLabelRects    ( Canvas g,boolean force, boolean flipped,int itemNumber, Rect sel[], Rect texts[]);
	void drawLabels 	   ( Canvas g,int rx, boolean always);
	void setConfiguration(Configuration config);
	void setMode(int modeCount);
	boolean isReady();	
	void setSize( int x, int y);
	void setSelection( int item);
    void drawGrid( Canvas g,boolean when,boolean flipped);
	String getTitle();

	// The same calls under the names that the compass renderers use.
	default void drawCircles(Canvas g, int rx, boolean always) { drawLabels(g, rx, always); }
	default void drawPlanetOverlay(Canvas g, boolean doit, boolean always) { drawOrbits(g, doit, always); }
	default void showSlideLabel(Canvas g, boolean force, boolean flipped, int x, int y, float scale) { drawPlanet(g, force, flipped, x, y, scale); }
	default void loadBodies(float left, String text[]) { showMessages(left, text); }
	/**
	 * loadBitmaps and initialize below both end in setMode, so either name sets the same state.
	 */
	default void loadBitmaps(int modeCount) { setMode(modeCount); }
	/**
	 * recycleBitmaps only forwards its argument to setSelection and does nothing else.
	 */
	default void recycleBitmaps(int item) { setSelection(item); }
	default void updateBody(int itemNumber, String label[], float scale) { setLabelsWithScale(itemNumber, label, scale); }
	default void applySettings(Configuration config) { setConfiguration(config); }
	default void initialize(int modeCount) { setMode(modeCount); }
	/**
	 * Overloads the three-argument updateNames: a call with a single array picks this one, which
	 * goes to setNames rather than to the three-argument form.
	 */
	default void updateNames(String[] names) { setNames(names); }
	default String getCelestialName(int itemNumber) { return getLabel(itemNumber); }
}
