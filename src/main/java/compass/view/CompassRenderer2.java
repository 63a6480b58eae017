/*
 * A SurfaceView that runs its own draw loop and sends each frame to one of three child renderers:
 * the compass (CompassRenderer), a list overlay (CompassTextRenderer) or an object detail page
 * (PlanetCompassRenderer). Pairs of flags in the shared SelectionState choose which renderer
 * draws. Touch commands arrive through the CompassActions names at the bottom. Those forward to
 * methods that flip static CompassRenderer markers, drive the activity's ephemeris calculator
 * through its time modes, or start other activities. applyUpdate switches pages by setting up the
 * entering renderer and recycling the leaving one, while loadObjects and updateObjects push fresh
 * ";"-separated records into whichever page is active. The surface callbacks create the render
 * thread and, on destroy, join it and release the active renderers' resources.
 */
package compass.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.celestial.CelestialOrbitData;
import chartapi.CompassActions;
import chartapi.OrientationListener;
import kotlin.collections.CollectionsKt;
import app.common.AppUtils;
import app.planet2.Utils;
import app.compass.LocationTracker;
import app.compass.MapTouchListener;
import app.compass.OrientationTracker;
import app.settings.CompassMode;
import app.settings.ConfigDialog;
import app.settings.Configuration;
import app.settings.Defaults;
import app.settings.SkyLayer;
import tasks.LocationFetchTask;
import app.text.SemicolonPattern;
import app.ui.AppSection;
import app.ui.FrameCounter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity;
import mobile.PlanetFinder.com.ModuleRTS.EventActivity;

/**
 * Main compass view - SurfaceView with its own render thread that delegates
 * drawing to the child renderers (CompassRenderer, CompassTextRenderer,
 * PlanetCompassRenderer).
 */
public final class CompassRenderer2 extends SurfaceView implements Runnable, OrientationListener, CompassActions, SurfaceHolder.Callback {
	/**
	 * Main render thread instance.
	 */
	public Thread thread;

	// Host activity
	public CompassActivity activity;
	// Main render view and child renderers
	public CompassRenderer renderingView;
	// View state flags
	public SelectionState renderState;
	/**
	 * Set from Configuration.showNames in setConfiguration; while true, run draws a frame-rate
	 * counter over every drawn frame.
	 */
	public boolean showFps;
	// Current viewport width
	public int renderWidth;
	// Current viewport height
	public int mViewHeight;
	/**
	 * The current object records, one ";"-separated string per object. Field 0 is the name, field
	 * 1 an angle in radians, field 2 the list value, field 4 or 8 the phase, and field 10 the
	 * constellation.
	 */
	public String[] cachedEntries;
	/**
	 * The list page; run draws it while renderState.isDirty and isCancelled are both true.
	 */
	public CompassTextRenderer overlayRenderer;
	/**
	 * Handed to every renderer's setup call and read by run, onCompassModeActivated and the
	 * drawers that loadObjects rebuilds.
	 */
	public Configuration displayConfig;
	// Synchronization and thread control
	public volatile boolean isRunning;
    /**
     * Runs the delayed LocationFetchTask posted in surfaceChanged; surfaceDestroyed clears all of
     * its pending callbacks.
     */
    public Handler handler;

    /**
     * Lock held by applyUpdate for a whole page switch.
     */
    public Object mDrawMonitor;
	/**
	 * applyUpdate hands touchX and touchY to the list and detail renderers as latitude and
	 * longitude, and touchY to the compass layout.
	 */
	public float touchX;
	public float touchY;
	/**
	 * Start time of the current frame in nanoseconds; the finally block of run resets it after
	 * each post.
	 */
	public long mLastFrameTimeNanos;
	/**
	 * Step count passed to setTimeRange when the date mode starts: 150 for a fresh range,
	 * Defaults.sweepLimit otherwise.
	 */
	public volatile int forwardStep;
	public Paint mFpsPaint;
	/**
	 * Holds the coordinates and keys of the loaded objects, plus the tilt timing and azimuth
	 * smoothing changed below.
	 */
	public OrientationTracker orbitCalculator;
	/**
	 * Touch listener that receives the state object, the view size, the row height and the
	 * touchEnabled switch from this class.
	 */
	public MapTouchListener projection;
	/**
	 * The detail page; run draws it while renderState.isStopped and isUpdating are both true.
	 */
	public PlanetCompassRenderer detailsRenderer;
	/**
	 * Copied into the entering page's two flags by applyUpdate, so a page becomes drawable only
	 * when this is true.
	 */
	public volatile boolean mIsInitialized;
	/**
	 * Set by surfaceDestroyed once a join has returned without being interrupted.
	 */
	public volatile boolean threadStopped;

	// Handles actions when a planet is selected
	public void onCelestialSelected(int index) {
		// Only the name in field 0 is used unless AppUtils.isPlanetName accepts it; for any other
		// name the tap does nothing.
		String celName = cachedEntries[index].split(";")[0];
		if (AppUtils.isPlanetName(celName)) {
			float illumination;
			try {
				// The phase column depends on the layer: field 4 in PLANETS, field 8 in any other
				// layer. A non-numeric value falls back to 100 instead of stopping the launch.
				if(this.renderState.currentItem == SkyLayer.PLANETS) {
					illumination = Float.parseFloat(cachedEntries[index].split(";")[4]);
				}
				else {
					illumination = Float.parseFloat(cachedEntries[index].split(";")[8]);
				}
			} catch (NumberFormatException e) {
				Log.i("CompassRenderer", "Could not parse phase for planet " + celName);
				illumination = 100;
			}
			String dateStr = "";
			// A timestamp is passed only while a time mode is on (showDate or showCoords);
			// otherwise the simulator gets "". Calendar.MONTH counts from 0, so 1 is added, and
			// month index 0 becomes "01" after padTwoDigits.
			if(this.renderState.showDate || this.renderState.showCoords) {
				dateStr = String.valueOf(this.renderState.calendar.get(Calendar.YEAR)) + "-" + AppUtils.padTwoDigits(this.renderState.calendar.get(Calendar.MONTH) + 1) + "-" + AppUtils.padTwoDigits(this.renderState.calendar.get(Calendar.DAY_OF_MONTH)) + " " + AppUtils.padTwoDigits(this.renderState.calendar.get(Calendar.HOUR_OF_DAY)) + ":" + AppUtils.padTwoDigits(this.renderState.calendar.get(Calendar.MINUTE));
			}

			activity.launchPlanetSimulator(celName, illumination, dateStr);
		}
	}

	/**
	 * Marker methods like this write static CompassRenderer flags, so the change is shared by
	 * every CompassRenderer instance. The early return skips the change while renderState.isReady
	 * or isVisible is set.
	 */
	public void disableSunMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showSunMarker = false;
	}

	/**
	 * Press and release of the first tool call this and disableNorthMarker, per the delegate names
	 * below.
	 */
	public void enableNorthMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showNorthMarker = true;
	}

	public void disableNorthMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showNorthMarker = false;
	}

	public void openConfigDialog()
	{
		if(renderState.isReady || renderState.isVisible)
			return;

		// When Defaults.enabled is set, the end is recomputed from the stored start before the
		// dialog is built.
		if(Defaults.enabled)
		{
			// The end of the range is 24 h after its start, however often the dialog opens.
			Defaults.endCalendar = (Calendar) Defaults.startCalendar.clone();
			Defaults.endCalendar.add(Calendar.HOUR, 24);
		}
		// The dialog gets the screen width and LocationTracker's last fix, each narrowed from
		// double to float, and it opens in COMPASS mode.
		int tnum = activity.screenWidth;
		float lat = (float) LocationTracker.lastLatitude;
		float value = (float) LocationTracker.lastLongitude;
		new ConfigDialog(activity, activity.observerConfig, tnum, lat, value, (float) LocationTracker.lastAltitude, activity.skyView, CompassMode.COMPASS).showDialog();
	}

	public void openEvents()
	{
		// The selected object is the record at renderState.lastValue. Its name is what
		// EventActivity receives and what MYSKY items are matched against.
		String selected = cachedEntries[this.renderState.lastValue].split(";")[0];
		SkyLayer celType = this.renderState.currentItem;

		Configuration localConfig = activity.observerConfig;
		// The events screen opens with request code 7 only when the configuration label equals
		// this exact string. Any other label opens BillingActivity with request code 16, the same
		// fallback openCompass3d uses.
		if (AppUtils.equalsNullable(localConfig.label, "525509b5-9566-4644-8a29-f06c68c20c86")) {
			Intent mIntent = new Intent(activity.getApplicationContext(), EventActivity.class);
			String celData = "";
			// In MYSKY the full stored item whose first field matches the name is sent. In other
			// layers, or when nothing matches, celData stays "".
			if (celType == SkyLayer.MYSKY) {
				Iterator iterator = activity.observerConfig.items.iterator();
				while (iterator.hasNext()) {
					String item = (String) iterator.next();
					// Split the entry and drop trailing empty fields
					Matcher matcher = new SemicolonPattern().pattern.matcher(item);
					List parts;
					// Without any match of the pattern, the whole item becomes the only part.
					if (!matcher.find()) {
						parts = CollectionsKt.listOf(item.toString());
					} else {
						ArrayList found = new ArrayList<>(10);
						// Each part runs from the end of the previous match to the start of the
						// next, and the text after the last match becomes the final part, so n
						// matches give n + 1 parts.
						int start = 0;
						do {
							found.add(item.subSequence(start, matcher.start()).toString());
							start = matcher.end();
						} while (matcher.find());
						found.add(item.subSequence(start, item.length()).toString());
						parts = found;
					}
					Collection fields = CollectionsKt.emptyList();
					if (!parts.isEmpty()) {
						// Walks back from the end to the last non-empty part and keeps the parts
						// up to and including it. For example, with parts ["Mars","x","",""],
						// previous() yields "" at index 3 and 2, then "x" at index 1. nextIndex()
						// is then 1, count is 2, and fields becomes ["Mars","x"].
						ListIterator back = parts.listIterator(parts.size());
						while (back.hasPrevious()) {
							if (((String) back.previous()).length() == 0) {
								continue;
							}
							int count = back.nextIndex() + 1;
							if (count < 0) {
								throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
							}
							if (count == 0) {
								break;
							}
							// When the last part is already non-empty, the whole list is kept; a
							// count of 1 keeps only the first part.
							if (count >= parts.size()) {
								fields = CollectionsKt.toList(parts);
								break;
							}
							if (count == 1) {
								if (parts.isEmpty()) {
									throw new NoSuchElementException("List is empty.");
								}
								fields = CollectionsKt.listOf(parts.get(0));
								break;
							}
							// Otherwise the first count parts are copied in order.
							ArrayList taken = new ArrayList<>(count);
							Iterator partIterator = parts.iterator();
							int added = 0;
							while (partIterator.hasNext()) {
								taken.add(partIterator.next());
								if (++added == count) {
									break;
								}
							}
							int size = taken.size();
							if (size != 0) {
								fields = size != 1 ? taken : CollectionsKt.listOf(taken.get(0));
							}
							break;
						}
					}
					// Only field 0 of the trimmed item is compared, with equalsNullable, and the
					// break makes the first matching item win.
					if (AppUtils.equalsNullable(((String[]) fields.toArray(new String[0]))[0], selected)) {
						celData = item;
						break;
					}
				}
			}
			mIntent.putExtra("EXTRAEVENTCELDATAIN", celData);
			mIntent.putExtra("EXTRAEVENTOBJECTNAMEIN", selected);
			// With a live location (not flipped and no forced manual location), the screen gets
			// LocationTracker's last fix. Otherwise it takes longitude from
			// observerConfig.maxMagnitude and latitude from observerConfig.minMagnitude, both as
			// float.
			if (!activity.observerConfig.flipped && !activity.forcedManualLocation) {
				mIntent.putExtra("EXTRAEVENTLONGITUDEIN", (float) LocationTracker.lastLongitude);
				mIntent.putExtra("EXTRAEVENTLATITUDEIN", (float) LocationTracker.lastLatitude);
				mIntent.putExtra("EXTRAEVENTCELESTIALIN", celType);
			} else {
				localConfig = activity.observerConfig;
				mIntent.putExtra("EXTRAEVENTLONGITUDEIN", localConfig.maxMagnitude.floatValue());
				localConfig = activity.observerConfig;
				mIntent.putExtra("EXTRAEVENTLATITUDEIN", localConfig.minMagnitude.floatValue());
				mIntent.putExtra("EXTRAEVENTCELESTIALIN", celType);
			}

			// compassEnabled is sent under this extra; run uses the same flag to force a red
			// frame-rate text.
			mIntent.putExtra("EXTRAEVENTREDEYESIN", activity.observerConfig.compassEnabled);
			activity.startActivityForResult(mIntent, 7);
		} else {
			Intent mIntent = new Intent(activity.getApplicationContext(), BillingActivity.class);
			mIntent.putExtra("EXTRASCREENWIDTH", activity.screenWidth);
			activity.startActivityForResult(mIntent, 16);
		}
	}

	public void disableVenusMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showVenusMarker = false;
	}

	public void openCompass3d()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		Intent mIntent;
		// Same label gate as openEvents. The 3D screen gets the whole configuration and the
		// activity's own latitude and longitude, not LocationTracker's values.
		if(AppUtils.equalsNullable(activity.observerConfig.label, "525509b5-9566-4644-8a29-f06c68c20c86"))
		{
			mIntent = new Intent(activity.getApplicationContext(), Compass3dActivity.class);
			mIntent.putExtra("EXTRACONFIGURATION", activity.observerConfig);
			mIntent.putExtra("EXTRAHASLOCATIONPERMISSIONS", activity.hasLocationPermissions);
			mIntent.putExtra("EXTRALOCATIONLATITUDE", activity.latitude);
			mIntent.putExtra("EXTRALOCATIONLONGITUDE", activity.longitude);
			mIntent.putExtra("EXTRASCREENWIDTH", activity.screenWidth);
			activity.startActivityForResult(mIntent, 15);
		} else
		{
			mIntent = new Intent(activity.getApplicationContext(), BillingActivity.class);
			mIntent.putExtra("EXTRASCREENWIDTH", activity.screenWidth);
			activity.startActivityForResult(mIntent, 16);
		}
	}

	public void openWikipedia()
	{
		// The name comes from the detail renderer's current drawer at lastValue, not from
		// cachedEntries. It is appended as is to the mobile Wikipedia article path and opened with
		// a plain VIEW intent, with no result expected.
		String objectName = detailsRenderer.skyView.getCelestialName(renderState.lastValue);

		Uri uriUrl = Uri.parse("http://en.m.wikipedia.org/wiki/".concat(objectName));
		Intent launchBrowser = new Intent("android.intent.action.VIEW", uriUrl);
		activity.startActivity(launchBrowser);
	}

	public void enableNeptuneMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showNeptuneMarker = true;
	}

	public void resetView()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		// Leaves every time mode. The ephemeris calculator is refreshed and unpaused, the three
		// renderers leave time-travel, text and fixed-time mode, both date flags clear, and the
		// page goes back to 1.
		CompassRenderer.crossingsInitialized = false;
		CompassRenderer.isCentered = false;
		activity.ephemeridesCalculator.isPlayer = false;
		activity.ephemeridesCalculator.ready = false;
		activity.ephemeridesCalculator.refreshCatalog();
		activity.ephemeridesCalculator.updated = true;
		renderingView.setTimeTravel(false);
		overlayRenderer.textMode = false;
		detailsRenderer.useFixedTime = false;
		activity.ephemeridesCalculator.setPaused(false);
		renderState.showDate = false;
		renderState.showCoords = false;
		CompassRenderer.selectedPage = 1;
	}

	public void disableNeptuneMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showNeptuneMarker = false;
	}

	public void disableMercuryMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showMercuryMarker = false;
	}

	public void updateView()
	{
		// Mode 3 clears isUpdating and recycles the detail icons, and kind 2 sets up the list
		// overlay, so this switches from the detail page back to the list.
		applyUpdate(3, 2);
	}

	public void setScale(int zm)
	{
		// Writes selectionRow, while selectObject writes highlightIndex; both set highlightOn.
		overlayRenderer.selectionRow = zm;
		overlayRenderer.highlightOn = true;
	}

	// Apply a view update based on mode and flags
	public void applyUpdate(int mode, int kind) {
		// Switches pages. mode names the page being left (1 compass, 2 list, anything else
		// detail), and kind names the page entered (2 list, 3 detail, anything else compass).
		// Concurrent calls of this method run one at a time on mDrawMonitor.
		synchronized(mDrawMonitor) {
            // Each switch restarts the tracker's tilt timing from the current wall-clock time.
            orbitCalculator.tiltActive = true;
            orbitCalculator.tiltStartTime = Calendar.getInstance().getTimeInMillis();
			// The leaving page's flag is cleared first. If mode and kind name the same page, the
			// setup below sets that flag again from mIsInitialized.
			if (mode == 1) {
				this.renderState.isPaused = false;
			} else if (mode == 2) {
				this.renderState.isCancelled = false;
			} else {
				this.renderState.isUpdating = false;
			}
			// run draws a page only while both of its flags are true: isDirty and isCancelled for
			// the list, isStopped and isUpdating for the detail page, isRunning and isPaused for
			// the compass.
			if (kind == 2) {
				overlayRenderer.loadBitmap();
				overlayRenderer.setup(renderWidth, mViewHeight, cachedEntries, displayConfig);
				overlayRenderer.latitude = touchX;
				overlayRenderer.longitude = touchY;
				this.renderState.isDirty = mIsInitialized;
				this.renderState.isCancelled = mIsInitialized;
			} else {
				if (kind == 3) {
					detailsRenderer.loadIcons();
					detailsRenderer.latitude = touchX;
					detailsRenderer.longitude = touchY;
					detailsRenderer.setup(renderWidth, mViewHeight, cachedEntries, displayConfig, this.renderState.lastValue);
					this.renderState.isStopped = mIsInitialized;
					this.renderState.isUpdating = mIsInitialized;
				} else {
					renderingView.loadBitmaps();
					renderingView.initLayout(renderWidth, mViewHeight, cachedEntries, displayConfig, this.touchY);
					// The compass also keeps the entries as slotNames and lays out its slots at
					// the static zoomScale.
					String[] entries = renderingView.slotNames = cachedEntries;
					renderingView.updateSlots(CompassRenderer.zoomScale, entries);
					this.renderState.isRunning = mIsInitialized;
					this.renderState.isPaused = mIsInitialized;
				}
			}

			// The leaving page's resources are released after the new page is set up;
			// surfaceDestroyed releases the same resources using the same flags.
			if (mode == 1) {
				renderingView.recycleBitmaps();
			} else if (mode == 2) {
				overlayRenderer.compassBitmap.recycle();
                overlayRenderer.listDrawer.setSelection(2);
			} else {
				detailsRenderer.recycleIcons();
			}

			// The touch listener gets the state object itself, so later flag changes reach it
			// without another call.
			projection.filters = this.renderState;
		}
	}

	public void loadObjects(String[] celArray, Double[] celCoords, boolean reset, SkyLayer celestialType)
	{
		// Replaced before anything else, so the select and open methods index the new array even
		// when no page is refreshed.
		cachedEntries = celArray;
		if(reset)
		{
			// On reset each renderer gets a fresh drawer for the current item of its own state
			// object. An ordinal outside 0..9 keeps the previous drawer.
			renderState.currentItem = celestialType;
			// setSelection(1) goes to the compass drawer that is about to be replaced.
			renderingView.drawer.setSelection(1);
			// Recreate the list drawer for the current sky layer
			switch (renderingView.renderState.currentItem.ordinal())
			{
				case 0:
					renderingView.drawer = new SkyView(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 1:
					renderingView.drawer = new SolarSystemRenderer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 2:
					renderingView.drawer = new BrightStarLayer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 3:
					renderingView.drawer = new ClosestStarsPage(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 4:
					renderingView.drawer = new MilkywayStructure(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 5:
					renderingView.drawer = new GalaxyDrawer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 6:
					renderingView.drawer = new GalaxyPanel(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 7:
					renderingView.drawer = new GalaxyGroupsLayer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 8:
					renderingView.drawer = new SuperclusterLayer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				case 9:
					renderingView.drawer = new UniverseEdgeRenderer(renderingView.context, renderingView.paints, renderingView.viewWidth, renderingView.viewHeight);
					break;
				default:
					break;
			}
			// The compass, list and detail drawers are initialized with 1, 2 and 3, the same
			// numbers applyUpdate uses for the compass, list and detail pages.
			renderingView.drawer.setConfiguration(displayConfig);
			renderingView.drawer.initialize(1);
			renderingView.drawer.showMessages(renderingView.sizeFactor, celArray);

			switch (overlayRenderer.listState.currentItem.ordinal())
			{
				case 0:
					overlayRenderer.listDrawer = new SkyView(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 1:
					overlayRenderer.listDrawer = new SolarSystemRenderer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 2:
					overlayRenderer.listDrawer = new BrightStarLayer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 3:
					overlayRenderer.listDrawer = new ClosestStarsPage(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 4:
					overlayRenderer.listDrawer = new MilkywayStructure(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 5:
					overlayRenderer.listDrawer = new GalaxyDrawer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 6:
					overlayRenderer.listDrawer = new GalaxyPanel(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 7:
					overlayRenderer.listDrawer = new GalaxyGroupsLayer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 8:
					overlayRenderer.listDrawer = new SuperclusterLayer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				case 9:
					overlayRenderer.listDrawer = new UniverseEdgeRenderer(overlayRenderer.context, overlayRenderer.compassPaints, overlayRenderer.viewWidth, overlayRenderer.viewHeight);
					break;
				default:
					break;
			}
			overlayRenderer.listDrawer.initialize(2);

			switch (detailsRenderer.selection.currentItem.ordinal())
			{
				case 0:
					detailsRenderer.skyView = new SkyView(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 1:
					detailsRenderer.skyView = new SolarSystemRenderer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 2:
					detailsRenderer.skyView = new BrightStarLayer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 3:
					detailsRenderer.skyView = new ClosestStarsPage(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 4:
					detailsRenderer.skyView = new MilkywayStructure(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 5:
					detailsRenderer.skyView = new GalaxyDrawer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 6:
					detailsRenderer.skyView = new GalaxyPanel(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 7:
					detailsRenderer.skyView = new GalaxyGroupsLayer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 8:
					detailsRenderer.skyView = new SuperclusterLayer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				case 9:
					detailsRenderer.skyView = new UniverseEdgeRenderer(detailsRenderer.context, detailsRenderer.paints, detailsRenderer.viewWidth, detailsRenderer.viewHeight);
					break;
				default:
					break;
			}
			detailsRenderer.skyView.initialize(3);

			// After the drawers are rebuilt, the compass slots and the tracker's coordinates take
			// the new data, and the state is marked enabled.
			renderingView.slotNames = celArray;
			renderingView.updateSlots(CompassRenderer.zoomScale, celArray);
			orbitCalculator.celestialCoords = celCoords;
			renderingView.isClosing = false;
			renderState.isEnabled = true;
		} else
		{
            // Without reset, only pages whose flag is set get the new records: isPaused for the
            // compass, isCancelled for the list, isUpdating for the detail page.
            if(renderState.isPaused)
            {
                renderingView.slotNames = celArray;
                renderingView.updateSlots(CompassRenderer.zoomScale, celArray);
                orbitCalculator.celestialCoords = celCoords;
            }
			if(renderState.isCancelled)
			{
				overlayRenderer.labels = celArray;
				// Field 2 of every record is parsed as the list value; a non-numeric field throws
				// NumberFormatException, which this method does not catch.
				int length = celArray.length;
				float[] values = new float[length];
				for (int i = 0; i < length; i++)
				{
					values[i] = Float.parseFloat(celArray[i].split(";")[2]);
				}
				overlayRenderer.values = values;
				overlayRenderer.listDrawer.updateNames(celArray);
			}
			if(renderState.isUpdating)
			{
				// The detail page reads only the record at lastValue; field 1 is an angle in
				// radians.
				int index = renderState.lastValue;
				Context context = detailsRenderer.context;
				detailsRenderer.details = celArray[index].split(";");
				// radians to degrees
				Float angle = Float.valueOf(detailsRenderer.details[1]) * 57.295776F;
				detailsRenderer.bearing = angle;
				detailsRenderer.targetBearing = angle;
				// bearing keeps the signed degrees, while a negative targetBearing gets 360 added.
				// For example, -0.5 rad gives -28.65°, stored as 331.35°.
				if (angle < 0.0F)
				{
					detailsRenderer.targetBearing = detailsRenderer.targetBearing + 360.0F;
				}
				try
				{
					// Field 10, lowercased, is looked up by name as a raw resource in the app
					// package.
					String constellation = detailsRenderer.details[10].toLowerCase();
					// "for" is a Java keyword and cannot be a resource name
					String resourceName = constellation.equals("for") ? "for1" : constellation;
					int identifier = context.getResources().getIdentifier(resourceName, "raw", "mobile.PlanetFinder.com");
					InputStream stream = context.getResources().openRawResource(identifier);
					// The finally block closes the stream whether or not decoding succeeds.
					try {
						detailsRenderer.constellationIcon = (BitmapDrawable) Drawable.createFromStream(stream,
								context.getResources().getResourceName(identifier));
					} finally {
						stream.close();
					}
				}
				catch (Exception e)
				{
					// Any failure, such as a missing field 10, an unknown name or an undecodable
					// image, falls back to the "cdefault" raw resource; the log text checks the
					// record length before reading field 10.
					Log.d("CompassPlanetDetailsRenderer",
							"Could not load resource for constellation: " + (detailsRenderer.details.length > 10 ? detailsRenderer.details[10].toLowerCase() : "")
							+ " show default image");
					int identifier = context.getResources().getIdentifier("cdefault", "raw", "mobile.PlanetFinder.com");
					detailsRenderer.constellationIcon = (BitmapDrawable) Utils.createDrawable(context, identifier,
							context.getResources().openRawResource(identifier));
				}
				Drawable image = detailsRenderer.constellationIcon;
				// The image is placed below three rows at full width, with a height of 0.5625
				// times the width. With rowHeight 100 and width 1080, the bounds are (0, 300,
				// 1080, 907), because 1080 × 0.5625 + 300 = 907.5, truncated.
				int top = detailsRenderer.rowHeight * 3;
				int width = detailsRenderer.viewWidth;
				image.setBounds(0, top, width, (int) (width * 0.5625 + top));
				// In night mode the renderer's colorFilter tints the icon; otherwise the filter is
				// cleared.
				if (detailsRenderer.nightMode)
				{
					detailsRenderer.constellationIcon.setColorFilter(detailsRenderer.colorFilter);
				} else
				{
					detailsRenderer.constellationIcon.setColorFilter(null);
				}
			}
		}
	}

	public void hideOverlay()
	{
		// Zooms out unless isVisible is set; showOverlay zooms in unless isReady is set. These are
		// the two flags that block most commands here.
		if(!renderState.isVisible)

			renderingView.startZoomAnimation(false);
	}

    public void showOverlay() {
        if(!renderState.isReady)
            renderingView.startZoomAnimation(true);
    }

    /**
	 * Applies a planet filter selection for the compass view.
	 * @param filterIndex selected planet index
	 */
    public void setPlanetFilter(int filterIndex) {
		// Acts only while the compass page is active (isPaused). In the PLANETS layer the position
		// maps to a body index through the table below (for example 0 → 5 and 7 → 0), and a
		// position outside 0..9 gives 0. Other layers use the position unchanged.
		if(renderState.isPaused) {
			if(renderState.currentItem == SkyLayer.PLANETS) {
				int planetId = 0;
				switch (filterIndex) {
					case 0: {
						planetId = 5;
						break;
					}
					case 1: {
						planetId = 4;
						break;
					}
					case 2: {
						planetId = 1;
						break;
					}
					case 3: {
						planetId = 3;
						break;
					}
					case 4: {
						planetId = 8;
						break;
					}
					case 5: {
						planetId = 9;
						break;
					}
					case 6: {
						planetId = 6;
						break;
					}
					case 7: {
						planetId = 0;
						break;
					}
					case 8: {
						planetId = 7;
						break;
					}
					case 9: {
						planetId = 2;
						break;
					}
				}

				CompassRenderer.selectedBodyIndex = planetId;
			}
			else {
				CompassRenderer.selectedBodyIndex = filterIndex;
			}
		}
	}

	public void enableEarthMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showEarthMarker = true;
	}

	public void setForwardTime()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		// Stepping forward enters the paused coordinate mode (showCoords) and leaves date mode.
		renderState.showDate = false;
		renderState.showCoords = true;
		CompassRenderer.crossingsInitialized = false;
		activity.ephemeridesCalculator.setPaused(true);
		// An interval of 0 means a step of 3600 s; otherwise the configured seconds are used. In
		// both cases the calculator clamps at the end of its range.
		if(Defaults.intervalSeconds == 0)
		{
			activity.ephemeridesCalculator.endStepSeconds = 3600;
			activity.ephemeridesCalculator.clampToEnd = true;
		} else
		{
			activity.ephemeridesCalculator.endStepSeconds = Defaults.intervalSeconds;
			activity.ephemeridesCalculator.clampToEnd = true;
		}
		CompassRenderer.selectedPage = 1;
	}

	public void disableEarthMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showEarthMarker = false;
	}

	public void toggleMotion()
	{
		// Flips useFilter and the moon marker together. Both branches first set smoothedAzimuth to
		// the current azimuth, so smoothing, when on, starts from the present heading.
		if(renderState.useFilter)
		{
			renderState.useFilter = false;
			CompassRenderer.showMoonMarker = false;
			orbitCalculator.smoothedAzimuth = orbitCalculator.azimuth;
			orbitCalculator.smoothingEnabled = false;
		}
		else
		{
			renderState.useFilter = true;
			CompassRenderer.showMoonMarker = true;
			orbitCalculator.smoothedAzimuth = orbitCalculator.azimuth;
			orbitCalculator.smoothingEnabled = true;
		}
	}

	public void disableFilterMarker()
	{
		// Which marker clears depends on useFilter: Jupiter while it is on, Mars while it is off.
		if(renderState.useFilter)
		{
			CompassRenderer.showJupiterMarker = false;
		}
		else
		{
			CompassRenderer.showMarsMarker = false;
		}
	}

	public void updateObjects(String[] celNames, String[] celIds, Double[] celCoords)
	{
		cachedEntries = celNames;
		// Rows share the height minus a tenth, over the entry count plus 5. With a height of 1000
		// and 15 entries, this gives (1000 − 100) / 20 = 45.
		projection.rowHeight = (float) (mViewHeight - mViewHeight / 10) / (celNames.length + 5);
		// Only active pages are laid out again, and each sets its own ready flag to true directly
		// rather than from mIsInitialized.
		if(renderState.isPaused)
		{
			renderingView.initLayout(renderWidth, mViewHeight, celNames, displayConfig, touchY);
			renderState.isRunning = true;
			orbitCalculator.celestialsKeys = celIds;
			orbitCalculator.celestialCoords = celCoords;
			orbitCalculator.celestialsEnabled = true;
		}
		if(renderState.isCancelled)
		{
			overlayRenderer.setup(renderWidth, mViewHeight, celNames, displayConfig);
			renderState.isDirty = true;
		}
		if(renderState.isUpdating)
		{
			detailsRenderer.setup(renderWidth, mViewHeight, celNames, displayConfig, renderState.lastValue);
			renderState.isStopped = true;
		}
	}

	public void enableUranusMarker()
	{
		// Runs without the isReady/isVisible check used by the marker methods above.
		CompassRenderer.showUranusMarker = true;
	}

	public void moveBackward()
	{
		// Slides the compass slots one step back from offset 0. selectedPage and hasHeading record
		// the side; moveForward slides +1 starting at -viewWidth.
		renderingView.renderState.useNight = true;
		renderingView.pendingSlideSteps = -1;
		renderingView.layoutSlots(0, -1);
		renderState.hasHeading = false;
		CompassRenderer.selectedPage = 0;
	}

	public void moveForward()
	{
		renderingView.renderState.useNight = true;
		renderingView.pendingSlideSteps = 1;
		renderingView.layoutSlots(-renderingView.viewWidth, 1);
		renderState.hasHeading = true;
		CompassRenderer.selectedPage = 1;
	}

	// Launches AR view when an object is selected and conditions are met
	public void onCompassModeActivated() {
		// The AR view opens only when useNight is false and the label matches, and sensors are
		// unregistered first. From the detail page (isUpdating) the selected index, text and layer
		// name go along; otherwise -1 and an empty layer name are sent.
		if(!this.renderState.useNight && displayConfig.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")) {
			orbitCalculator.unregisterSensors();
			if(this.renderState.isUpdating) {
				activity.launchArView(this.renderState.lastValue, this.renderState.lastText, this.renderState.currentItem.toString(), false, true);
			}
			else {
				activity.launchArView(-1, this.renderState.lastText, "", false, false);
			}
		}
	}

	public void setRenderMode(int mode)
	{
		// Each renderer's field is written while holding that renderer class's static
		// renderModeLock.
		synchronized (CompassRenderer.renderModeLock)
		{
			renderingView.verticalOffset = mode;
		}
		synchronized (CompassTextRenderer.renderModeLock)
		{
			overlayRenderer.rotationDeg = mode;
		}
		synchronized (PlanetCompassRenderer.renderModeLock)
		{
			detailsRenderer.deviceOrientation = mode;
		}
	}

	public void enableTimeMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		if(renderState.showDate)
		{
			CompassRenderer.showPlutoMarker = true;
		}
		else
		{
			CompassRenderer.showStarMarker = true;
		}
	}

    @Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// The new size is stored for the next setup call and copied into the touch listener.
		renderWidth = width;
		mViewHeight = height;
		projection.viewHeight = height;
		projection.viewWidth = width;
	}

	public void toggleTimeMode()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		// Cycles three states. showDate moves to the paused coordinate mode on page 1, and
		// showCoords resumes the date mode on page 2. With neither set, a date mode starts from a
		// fresh or stored range.
		if(renderState.showDate)
		{
			renderState.showDate = false;
			renderState.showCoords = true;
			activity.ephemeridesCalculator.setPaused(true);
			CompassRenderer.isCentered = false;
			CompassRenderer.selectedPage = 1;
		} else
		if(renderState.showCoords)
		{
			renderState.showDate = true;
			renderState.showCoords = false;
			activity.ephemeridesCalculator.setPaused(false);
			CompassRenderer.isCentered = true;
			CompassRenderer.selectedPage = 2;
		} else
		{
			renderState.showLabels = false;
			Calendar ts = Calendar.getInstance();
			Calendar offset = Calendar.getInstance();
			forwardStep = 0;
			if(Defaults.enabled)
			{
				// A fresh range is now to now + 24 h with 150 steps, and it is stored back into
				// Defaults. Otherwise the stored range and sweepLimit are reused.
				offset.add(Calendar.HOUR, 24);
				Defaults.startCalendar = (Calendar)ts.clone();
				Defaults.endCalendar = (Calendar)offset.clone();
				forwardStep = 150;
			} else
			{
				ts = (Calendar)Defaults.startCalendar.clone();
				offset = (Calendar)Defaults.endCalendar.clone();
				forwardStep = Defaults.sweepLimit;
			}
			// The span is the absolute difference, so a reversed stored range still gives a
			// positive span; a fresh range spans 86,400,000 ms.
			CompassRenderer.timeSpanMillis = Math.abs(offset.getTimeInMillis() - ts.getTimeInMillis());
			CompassRenderer.startTimeMillis = ts.getTimeInMillis();
			// The calculator gets the range start, its end and the step count held in forwardStep.
			activity.ephemeridesCalculator.setTimeRange(ts, offset, forwardStep);
			renderState.showDate = true;
			CompassRenderer.isCentered = true;
			CompassRenderer.currentTime = ts;
			renderingView.setTimeTravel(true);
			overlayRenderer.textMode = true;
			detailsRenderer.useFixedTime = true;
			CompassRenderer.selectedPage = 2;
		}
	}

	public void disableTimeMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		if(renderState.showDate)
		{
			CompassRenderer.showPlutoMarker = false;
		}
		else
		{
			CompassRenderer.showStarMarker = false;
		}
	}

	public void enableCometMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showCometMarker = true;
	}

	@Override
	public void run()	{
		// Pacing measures from this value, which the finally block resets after each canvas post.
		mLastFrameTimeNanos = System.nanoTime();
		Canvas c = null;

		while (isRunning) {
			try {
				try {
					// The holder lock is taken once per frame and isRunning is checked again
					// inside it; returning here still runs the finally block.
					synchronized(getHolder()) {
						if (!isRunning) {
							return;
						}

						// lockCanvas can return null, and then the frame is skipped and only
						// pacing runs.
						c = getHolder().lockCanvas();
						if(c != null) {
							// At most one page draws per frame, and the first match wins: compass,
							// then list, then detail. With no drawable page the thread sleeps 30
							// ms while holding the locked canvas.
							if (this.renderState.isRunning && this.renderState.isPaused) {
								this.renderingView.drawScene(c);
							} else if (this.renderState.isDirty && this.renderState.isCancelled) {
								this.overlayRenderer.draw(c);
							} else if (this.renderState.isStopped && this.renderState.isUpdating) {
								this.detailsRenderer.draw2(c, this.renderState.lastValue);
							} else {
								Thread.sleep(30L);
							}
							if (showFps)
							{
								String fpsRate = String.valueOf(FrameCounter.countFrame());
								int intFps;
								if(fpsRate == "")
									intFps = 0;
								else
									intFps = Integer.parseInt(fpsRate);
								// Below 20 fps the text is red; 20 to 29 uses colour value -256,
								// and 30 or more uses green. With compassEnabled, every tier is
								// red.
								if(intFps < 20)
									mFpsPaint.setColor(Color.RED);
								else
								if(intFps >= 20 && intFps < 30)
								{
									if(displayConfig.compassEnabled)
										mFpsPaint.setColor(Color.RED);
									else
										mFpsPaint.setColor(-256);
								} else
								if(displayConfig.compassEnabled)
									mFpsPaint.setColor(Color.RED);
								else
									mFpsPaint.setColor(Color.GREEN);
								String fps = fpsRate + " fps";

								// Centered at width / 2 with the baseline height / 23 above the
								// bottom; a height of 2300 puts it at y 2200.
								c.drawText(fps, (float)(renderWidth / 2), (float)(mViewHeight - mViewHeight / 23), mFpsPaint);
							}


						}
					}

					// 16,666,666 ns is one sixtieth of a second. If 10 ms were spent, the thread
					// sleeps 6,666,666 / 1,000,000 = 6 ms. This happens before the finally block
					// posts the canvas.
					long renderTime = System.nanoTime() - mLastFrameTimeNanos;
					if(renderTime < 16666666L)
					{
						Thread.sleep((16666666L - renderTime) / 1000000L);
					}
				} catch(InterruptedException e) {
					Log.w("CompassRenderer", "Thread sleep interupted in rendererThread");
				}
			} finally {
				// Posting in the finally block releases the canvas lock even when drawing throws,
				// and c is nulled so the next iteration does not post it twice.
				if (c != null) {
					getHolder().unlockCanvasAndPost(c);
					c = null;
				}
				mLastFrameTimeNanos = System.nanoTime();
			}
		}
	}

	public void setTimeBack()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		renderState.showDate = false;
		renderState.showCoords = true;
		CompassRenderer.crossingsInitialized = false;
		activity.ephemeridesCalculator.setPaused(true);
		// Mirror of setForwardTime. The step is -3600 s when timeoutSeconds is 0, and minus
		// timeoutSeconds otherwise, clamped at the range start.
		if(Defaults.timeoutSeconds == 0)
		{
			activity.ephemeridesCalculator.startStepSeconds = -3600;
			activity.ephemeridesCalculator.clampToStart = true;
		}
		else
		{
			activity.ephemeridesCalculator.startStepSeconds = -Defaults.timeoutSeconds;
			activity.ephemeridesCalculator.clampToStart = true;
		}
		CompassRenderer.selectedPage = 1;
	}

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		String INTERNAL_THREAD_NAME = "CompassRenderThread";
		// Each surface change creates a new Thread over this Runnable, and the LocationFetchTask
		// with code 11 is posted to run on the handler 50 ms later.
		thread = new Thread(this);
		thread.setName(INTERNAL_THREAD_NAME);
        handler.postDelayed(new LocationFetchTask(11, this), 50L);
		projection.touchEnabled = true;
	}

    @Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Do nothing.
	}

    @Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Repeats the join until one returns without being interrupted, then drops the thread
		// reference; join waits for run to return.
		threadStopped = false;
		while (!threadStopped) {
			try {
				thread.join();
				threadStopped = true;
			} catch (InterruptedException e) {
				Log.i("CompassRenderer", "while stopping thread it was interrupted");
			}
			if(threadStopped)
				thread = null;
		}
		// Releases resources using the same flag-to-renderer pairing as applyUpdate's leaving
		// step.
		if(renderState.isPaused)
			renderingView.recycleBitmaps();
		if(renderState.isCancelled)
		{
			overlayRenderer.compassBitmap.recycle();
            overlayRenderer.listDrawer.setSelection(2);
		}
		if(renderState.isUpdating)
			detailsRenderer.recycleIcons();
		// Removing all callbacks also drops a LocationFetchTask still pending from surfaceChanged.
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
		projection.touchEnabled = false;
	}

	public void disableCometMarker()
	{
		if(renderState.isReady || renderState.isVisible)
			return;
		CompassRenderer.showCometMarker = false;
	}

	public void setConfiguration(Configuration config)
	{
		displayConfig = config;
		// showNames turns the frame-rate display on or off, and the comma-separated name becomes
		// renderState.items.
		showFps = displayConfig.showNames;
		renderState.items = config.name.split(",");
		// The compass hides bodies when the label equals the same string that gates the events and
		// 3D screens.
		renderingView.isBodyHidden = config.label.equals("525509b5-9566-4644-8a29-f06c68c20c86");
	}

	public void enableExtraMarker()
	{
		CompassRenderer.showSaturnMarker = true;
	}

    public void showAppInfo()
	{
        CelestialOrbitData mat = new CelestialOrbitData(activity);
        mat.showShareDialog(AppSection.APP, "");
	}

	public void selectObject(int pos)
	{
		// -1 is stored as highlightIndex as is; any other position is highlighted only when its
		// record names a planet.
		if(pos == -1)
		{
			overlayRenderer.highlightIndex = pos;
			overlayRenderer.highlightOn = true;
		} else
		if(AppUtils.isPlanetName(cachedEntries[pos].split(";")[0]))
		{
			overlayRenderer.highlightIndex = pos;
			overlayRenderer.highlightOn = true;
		}
	}

	public void disableObjectFlag()
	{
		// Clears the detail grid flag only when the selected record names a planet.
		String celName = cachedEntries[renderState.lastValue].split(";")[0];
		if(AppUtils.isPlanetName(celName))
			detailsRenderer.showGrid = false;
	}

	public void showPhaseInfo()
	{
		// Only PLANETS and MYSKY records carry a phase column. The rest matches
		// onCelestialSelected, applied to the selected record at lastValue.
		if(renderState.currentItem != SkyLayer.PLANETS && renderState.currentItem != SkyLayer.MYSKY)
			return;
		String celName = cachedEntries[renderState.lastValue].split(";")[0];
		if(AppUtils.isPlanetName(celName))
		{
			float illumination;
			try
			{
				if(renderState.currentItem == SkyLayer.PLANETS)
					illumination = Float.parseFloat(cachedEntries[renderState.lastValue].split(";")[4]);
				else
					illumination = Float.parseFloat(cachedEntries[renderState.lastValue].split(";")[8]);
			}
			catch(NumberFormatException e)
			{
				Log.i("CompassRenderer", "Could not parse phase for planet " + celName);
				illumination = 100;
			}
			String dateStr = "";
			if(renderState.showDate || renderState.showCoords)
			{
				int year = renderState.calendar.get(Calendar.YEAR);
				int month = 1 + renderState.calendar.get(Calendar.MONTH);
				int day = renderState.calendar.get(Calendar.DAY_OF_MONTH);
				int hour = renderState.calendar.get(Calendar.HOUR_OF_DAY);
				int min = renderState.calendar.get(Calendar.MINUTE);
				dateStr = String.valueOf(year) +
								"-"  +
								AppUtils.padTwoDigits(month) +
								"-" +
								AppUtils.padTwoDigits(day) +
								" " +
								AppUtils.padTwoDigits(hour) +
								":" +
								AppUtils.padTwoDigits(min);
			}
			activity.launchPlanetSimulator(celName, illumination, dateStr);
		}
	}

	public SelectionState getViewState()
	{
		// getViewState and getState return the same state object.
		return renderState;
	}

	// The tilt past the threshold, as OrientationTracker reports it.
	public void notifyObjectSelected()
	{
		// Forwards to onCompassModeActivated, so the label and useNight checks apply here as well.
		onCompassModeActivated();
	}

	// The state, entries, activity and child renderers under the names that the touch handler uses.
	public SelectionState getState()
	{
		return renderState;
	}

	public String[] getEntries()
	{
		return cachedEntries;
	}

	public CompassActivity getHost()
	{
		return activity;
	}

	public PlanetCompassRenderer getDetailRenderer()
	{
		return detailsRenderer;
	}

	public CompassTextRenderer getListPress()
	{
		return overlayRenderer;
	}

	// The commands under the names that the touch handler calls them by.
	public void releaseBottomFirst() { disableSunMarker(); }
	public void pressFirstTool() { enableNorthMarker(); }
	public void releaseFirstTool() { disableNorthMarker(); }
	public void tapFirstTool() { openConfigDialog(); }
	public void tapDetailSecond() { openEvents(); }
	public void releaseBottomInner() { disableVenusMarker(); }
	public void tapBottomInner() { openCompass3d(); }
	public void tapDetailFirst() { openWikipedia(); }
	public void pressSecondTool() { enableNeptuneMarker(); }
	public void tapSecondTool() { resetView(); }
	public void releaseSecondTool() { disableNeptuneMarker(); }
	public void releaseBottomRight() { disableMercuryMarker(); }
	public void tapDetailElsewhere() { updateView(); }
	public void highlightListItem(int index) { setScale(index); }
	/**
	 * Passes both page codes to applyUpdate unchanged.
	 */
	public void changeScreen(int mode, int kind) { applyUpdate(mode, kind); }
	public void tapLeftArea() { hideOverlay(); }
	public void tapRightArea() { showOverlay(); }
	public void pressFourthTool() { enableEarthMarker(); }
	public void tapFifthTool() { setForwardTime(); }
	public void releaseFourthTool() { disableEarthMarker(); }
	public void tapBottomSecond() { toggleMotion(); }
	public void releaseBottomSecond() { disableFilterMarker(); }
	public void pressSixthTool() { enableUranusMarker(); }
	public void tapSixthTool() { moveBackward(); }
	public void tapMenu() { moveForward(); }
	public void pressFifthTool() { enableTimeMarker(); }
	public void releaseFifthTool() { disableTimeMarker(); }
	public void tapFourthTool() { toggleTimeMode(); }
	public void pressThirdTool() { enableCometMarker(); }
	public void releaseThirdTool() { disableCometMarker(); }
	public void tapThirdTool() { setTimeBack(); }
	public void pressToolbar() { enableExtraMarker(); }
	public void tapToolbar() { showAppInfo(); }
	public void highlightListIcon(int index) { selectObject(index); }
	public void releaseDetailThird() { disableObjectFlag(); }
	public void tapDetailThird() { showPhaseInfo(); }
	/**
	 * Opens the simulator for the tapped row, unlike tapDetailThird, which uses lastValue.
	 */
	public void tapListIcon(int index) { onCelestialSelected(index); }

	/**
	 * Only the superclass is initialized. The state, child renderers, handler, lock and tracker
	 * are all public fields that the methods above expect to be set before they run.
	 */
	public CompassRenderer2(Context context) {
		super(context);
	}
}
