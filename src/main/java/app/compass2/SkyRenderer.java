/*
 * Renders a solar-system scene with OpenGL ES 2.0 and keeps it fed from four worker threads. The
 * constructor starts the workers and gives each one a main-looper Handler whose callback is this
 * class. handleMessage sorts incoming messages by what and sendingUid into snapshot, moon-orbit,
 * planet-orbit, proximity and player-event cases, and folds the results into the static matrices
 * of PlanetMatrices and PlanetMatrices2. onSurfaceCreated builds meshes, orbit buffers and
 * textures, onSurfaceChanged sets the projection, and onDrawFrame advances any running spin,
 * view-switch or rescale animation before drawing. Settings, the static observerState and those
 * matrix arrays are the state shared between the GL callbacks, the handler and the touch
 * controller.
 */
package app.compass2;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;

import app.celestial.CelestialOrbitData;
import app.common.AppUtils;
import app.compass.CameraTouchController;
import app.compass.TouchHandler;
import app.hud.PlanetMesh;
import app.hud.RenderModel;
import app.planet.VertexBufferHolder;
import app.planet2.BackgroundTask;
import app.planet2.PlanetSequence;
import app.planet2.PlanetThread;
import app.planet2.ResultThread;
import app.render.orbit.PlanetMatrices;
import app.render.orbit.PlanetMatrices2;
import app.render.orbit.ProximityThread;
import app.solar.CompassOptions;
import app.solar.DateRange;
import app.solar.DisplayMode;
import app.solar.OrbitAnimator;
import app.solar.PlanetInfo;
import app.solar.SystemSnapshot;
import app.ui.FrameCounter;

import astro.CircleMesh;
import astro.GridMesh;
import astro.OrbitVertices;
import astro.PlanetLabel;

import app.geometry.Transform;

import chartapi.CompassHost;
import chartapi.RenderListener;

import com.google.android.gms.internal.play_billing.i0_2;

import ephemeris.Planet;

import mesh.SpaceshipMesh;

import obj.FaceIndices;
import obj.ObjModel;
import obj.VertexAttribute;

import shader.LineBuffers;
import shader.ObjectBuffers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity;

/**
 * The GLSurfaceView callbacks run on the render thread, while handleMessage runs on the main
 * looper given to the Handler in the constructor; both paths call into PlanetMatrices and
 * PlanetMatrices2 and read settings.
 */
public final class SkyRenderer implements GLSurfaceView.Renderer, RenderListener, Handler.Callback {

	/**
	 * Shader wrapper for all line geometry (orbits, grid and sun aura); it is created in
	 * onSurfaceCreated, so it is null until the first surface exists.
	 */
	public LineBuffers lineBuffers;

	/**
	 * Static, so every renderer instance and the background task share one observer;
	 * reloadObserver, updateObserver and the player-event branch of handleMessage replace or flag
	 * it.
	 */
	public static DateRange observerState;
	/**
	 * Replaced wholesale by setDefaults in the constructor; the touch controller receives it
	 * through applySettings, so changes made here reach touch handling only after that call.
	 */
	public volatile CompassOptions settings;
	/**
	 * currentDay is refreshed from FrameCounter at the start of each frame; lastDay holds the
	 * value last sent to the UI, so the label task is posted only on change.
	 */
	public int currentDay = 0, lastDay = 0;

	// handle to system snapshot containing the current position data of star and planets
	public SystemSnapshot celestialData;
	// animators for the spin, view switch and scale transitions
	public OrbitAnimator spinAnim, moveAnim, fadeAnim;

	/**
	 * Reused as the three per-axis size factors during a rescale transition, so that block
	 * allocates no array per frame.
	 */
	public static final float[] scratchVector = new float[3];
	/**
	 * Added to the z translation of the scene on every rebuild; animations overwrite it with their
	 * fade value and resetCamera sets it to 0.
	 */
	public static float sceneScale = 1.0f;
	/**
	 * Size factors passed to updatePlanetMatrices when settings.magnified is false; sizeLimits is
	 * passed when it is true.
	 */
	public static final float[] unitScale = {1.0f,1.0f,1.0f};
	public float zoom = 15.0f;
	public float azimuth = 0.0f;
	public float lastAzimuth = 0.0f;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	/**
	 * Starts from PlanetInfo.scaleOffset, which setViewMode changes per mode; resetCamera copies
	 * the current value back in.
	 */
	public float baseDistance = PlanetInfo.scaleOffset;
    /**
     * 3x3 product of rotationZMatrix(cameraState.zoom) and rotationYMatrix(cameraState.pitch),
     * handed to the proximity watcher together with cameraState.
     */
    public float[] viewMatrix;

	/**
	 * Passed to every objectBuffers.fill call; the end of a view switch zeroes all three entries.
	 */
	public final float[] cameraOffset = new float[] {0.0f, 0.0f, 0.0f};

	public int surfaceWidth = 0;
	public int surfaceHeight = 0;
	/**
	 * Set in onSurfaceChanged to 1/tan(30°), about 1.732, and passed to
	 * touchController.updateScale with the current camera distance.
	 */
	public float fovTangent = 0.0f;


	public final Context context;
	public final CompassHost host;

	public RenderModel labelSet;
	public SpaceshipMesh spaceShipMesh;
	public CircleMesh sunMesh2;
	public PlanetMenu planetMenu;
	public GridMesh orbitLines;

	/**
	 * Ten slots filled in onSurfaceCreated; slot 3 holds the moon-type entry, and orbit messages
	 * replace single slots.
	 */
	public OrbitVertices[] planetOrbits;
	/**
	 * Rebuilt from planetOrbits each time a slot is replaced, and read when the orbits are drawn.
	 */
	public CelestialOrbitData orbitBatch;

	public int solarTexture, labelsTexture, shipTexture;
	/**
	 * Camera transform handed to the proximity watcher; handleMessage updates its pitch when it
	 * realigns the view to Earth.
	 */
	public final Transform cameraState;
	public final ProximityThread proximityThread;
	public final PlanetThread moonThread;
	public final PlanetThread planetThread;
	public Transform viewState; // target viewpoint
	public Transform savedState; // saved viewpoint

	public ObjectBuffers objectBuffers;
	public float viewWidth,viewHeight;

	/**
	 * Queues a fresh celestial calculation for the given observer and, if asked, a moon-orbit
	 * rebuild for the current time.
	 */
	public final void reloadObserver(final DateRange o, boolean reloadMoonOrbit) {
		observerState = o;

		// post a new calculation task to the background thread
		final ResultThread thread = backgroundThread;
		// The task is stored on the thread as well as posted, so updateObserver and stopThreads
		// can later swap its data object.
		final BackgroundTask task = thread.task = new BackgroundTask(thread, o, settings, viewWidth, viewHeight);
		thread.workerHandler.post(task);
		// post Moon orbit reload task
		if (reloadMoonOrbit) {
			final Calendar calendar = Calendar.getInstance();
			moonThread.postMoonOrbit(viewWidth, calendar, settings.magnified);
			// A clone is stored so that later edits to the posted calendar cannot move the
			// reference date that handleMessage's 27-day check compares against.
			OrbitVertices.calendar = (Calendar) calendar.clone();
		}
	}


	// background thread calculating the celestial data
	public final ResultThread backgroundThread;

	/**
	 * Joins all four workers with joinTimeout each, so the call blocks for at most about 4 × 500
	 * ms = 2 s before returning; an interrupt propagates to the caller.
	 */
	public final void stopThreads() throws InterruptedException {
		final DateRange observer = observerState;
		// Only after hasNotified is set does the background task get the observer marked dirty
		// before the join.
		if(observer.hasNotified) {
			observer.isDirty = true;
			backgroundThread.task.data = observer;
			backgroundThread.join(joinTimeout);
		}
		if (moonThread != null && moonThread.isAlive()) {
			moonThread.join(joinTimeout);
		}
		if (planetThread != null && planetThread.isAlive()) {
			planetThread.join(joinTimeout);
		}
		final ProximityThread pW = proximityThread;
		// The proximity watcher's running flag is cleared before the join, so the join waits on a
		// thread that has been told to stop.
		pW.watcher.running = false;
		pW.join(joinTimeout);
	}

	/**
	 * Milliseconds passed to Thread.join for each worker in stopThreads.
	 */
	public static final int joinTimeout = 500;

	/**
	 * Settings must exist before initTranslations reads them, and the touch controller must exist
	 * before the threads start, because handler callbacks use both.
	 */
	public SkyRenderer(GLSurfaceView surfaceView, Context context, DateRange observerState,
					   CompassHost compassHost, float windowHeight, float windowWidth) {
		super();

		this.context = context;
		host = compassHost;
		SkyRenderer.observerState = observerState;
		setDefaults();
		this.viewWidth = windowWidth;
		this.viewHeight = windowHeight;

		// Seeds PlanetMatrices with a null snapshot so matrices exist before the first background
		// result arrives.
		initTranslations();

		// set a touch listener to control view
		final CameraTouchController c = new CameraTouchController();
		// The touch controller starts with zeroed touch coordinates and angles, both pointer ids
		// at -1, pan limits of 5000, unit scale, and enabled and locked both false.
		c.prevX1=0.0f;
		c.prevY1=0.0f;
		c.prevX2=0.0f;
		c.prevY2=0.0f;
		c.x1=0.0f;
		c.y1=0.0f;
		c.x2=0.0f;
		c.y2=0.0f;
		c.angle=0.0f;
		c.pitch=0.0f;
		c.primaryPointer=-1;
		c.secondaryPointer=-1;
		c.panLimitX=5000.0f;
		c.panLimitY=5000.0f;
		c.scaleX=1.0f;
		c.scaleY=1.0f;
		c.enabled=false;
		c.locked=false;
		// Back reference that lets the touch controller reach this renderer.
		c.scene = this;
		c.flipped=true;
		final TouchHandler inputHandler = new TouchHandler(c);
		c.gestureDetector = new GestureDetector(context,inputHandler);
		c.gestureDetector.setOnDoubleTapListener(inputHandler);
		surfaceView.setOnTouchListener(c);
		touchController = c;


		// Set up the main UI thread handler
		final Handler uiHandler =  new Handler(context.getMainLooper(),this);
		// Set up the background thread
		final ResultThread background = new ResultThread();
		background.uiHandler = uiHandler;
        backgroundThread = background;
		this.backgroundThread.start();
		// thread calculating the moon orbit
		moonThread = new PlanetThread(0,uiHandler);

		moonThread.start();
		// thread calculating the planet orbits
		planetThread = new PlanetThread(1,uiHandler);

		planetThread.start();
		//
		final ProximityThread proximity = new ProximityThread();
		proximity.uiHandler = uiHandler;
		proximityThread = proximity;
		proximityThread.start();

		// Initial camera copies the field defaults; z uses PlanetInfo.scaleOffset as it stands
		// when the renderer is built.
		cameraState = new Transform();
		cameraState.zoom= zoom;
		cameraState.pitch= azimuth ;
		cameraState.roll= 0.0f;
		cameraState.x= offsetX;
		cameraState.y= offsetY;
		cameraState.z= PlanetInfo.scaleOffset;
		// Same product that handleMessage rebuilds when it realigns the view after a snapshot.
		final float[] l_matrix = AppUtils.multiplyMatrix3(AppUtils.rotationZMatrix(zoom),AppUtils.rotationYMatrix(cameraState.pitch));
		viewMatrix=l_matrix;
	}

	/**
	 * Builds the first planet, satellite, moon and orbit matrices from settings alone; every call
	 * receives null or no snapshot data.
	 */
	private void initTranslations() {
		PlanetMatrices.updatePlanetMatrices(null,settings.selectedPlanet,currentDay, settings.viewMode,
				settings.viewMode == 2 ? 0.2f : 1.0f,settings.magnified ? sizeLimits : unitScale);

		{
			// A view mode of 2 shrinks sizes to 0.2, and mode 3 raises the satellite factor to
			// 3.0; the same rule is repeated wherever these matrices are rebuilt.
			final float sizeSequence = settings.viewMode == 2 ? 0.2f : 1.0f;
			PlanetMatrices.updateSatelliteMatrix(null,sizeSequence,settings.viewMode == 3 ? 3.0f : 1.0f);
		}

		{
			final float na = settings.viewMode == 2 ? 0.2f : 1.0f;
			PlanetMatrices.updateMoonPosition(null,na,PlanetInfo.sizeOf("earth") * 850.0f * 1.1f);
		}

		{
			final float sizeSequence = settings.viewMode == 2 ? 0.2f : 1.0f;
			int planet = settings.selectedPlanet;
			PlanetMatrices2.updateOrbits(sizeSequence, planet);
		}

		PlanetMatrices.setRotationMatrices(zoom,azimuth ,0.0f);

		final float[] transMatrix = PlanetMatrices.moonSpinRotation;
		Matrix.setIdentityM(transMatrix,0);
		// moonSpinRotation serves as the scene translation: identity, then a move to (offsetX,
		// offsetY, baseDistance + sceneScale); onDrawFrame rewrites the same array during
		// animations.
		Matrix.translateM(transMatrix,0,offsetX,offsetY, baseDistance +sceneScale);
	}




	/**
	 * Starts with grid, orbits, labels and ship shown, sizes magnified, no planet selected, and
	 * menuState 1.
	 */
	private void setDefaults(){
		settings = new CompassOptions();
		settings.showGrid = true;
		settings.showOrbits = true;
		settings.showLabels = true;
		settings.showShip = true;
		settings.surfaceReady = false;
		settings.spinning = false;
		settings.switchingView = false;
		settings.magnified = true;
		settings.defaultMagnified = true;
		settings.spinDone = false;
		settings.rescaling = false;
		settings.selectedPlanet =-1;
		settings.menuState = 1;
		settings.redOnly = false;
		settings.enabled = true;
		settings.viewMode = 3; // This is the initial planet view setting
	}

	// variables for handling movement events
	public final CameraTouchController touchController;
	/**
	 * Returns selection, magnification and spin flags to their defaults, then pushes them to the
	 * touch controller and refreshes the status label.
	 */
	public final void resetView(){
		settings.selectedPlanet = -1;
		settings.magnified = settings.defaultMagnified;
		settings.spinning = false;
		settings.spinDone = false;
		settings.menuState =1;
		touchController.applySettings(settings);
		updateStatusText();
		// Clearing the last nearby name stops focusTarget from flying to a body found before the
		// reset.
		proximityThread.watcher.lastNearby = null;
	}

	/**
	 * baseDistance is re-read from PlanetInfo.scaleOffset, so after setViewMode has changed that
	 * offset the camera lands at the new mode's distance.
	 */
	public final void resetCamera(){
		sceneScale=0.0f;
		touchController.applySettings(settings);
		touchController.panX=0.0f;
		touchController.panY=0.0f;
		touchController.angle=0.0f;
		touchController.pitch=0.0f;
		// zoom here is a static field of CameraTouchController, so the reset affects every
		// controller instance.
		CameraTouchController.zoom=1.0f;
		offsetX= 0.0f;
		offsetY= 0.0f;
		baseDistance=PlanetInfo.scaleOffset;
	}

	/**
	 * Starts the rescale animation and sets rescaling, which makes onDrawFrame run its
	 * scale-transition block each frame until the animation ends.
	 */
	public final void startTransition(boolean selected, boolean isPlanet) {
		int startDay = currentDay;
		final float endSize = sceneScale;
		fadeAnim = new OrbitAnimator(null, null,startDay,1.5f,isPlanet,
				endSize, 3);

		settings.magnified=selected;
		// The moon orbit is requested again with the new magnification, reusing the calendar
		// stored for the last moon rebuild.
		moonThread.postMoonOrbit(viewWidth, OrbitVertices.calendar, selected);
		settings.rescaling =true;
	}

	/**
	 * Saves the current camera as the start state, sets a new camera target for the chosen mode,
	 * and starts moveAnim between the two; onDrawFrame then runs the view-switch block.
	 */
	public final void setViewMode(int viewType, boolean isPlanet) {
		savedState = new Transform();
		savedState.zoom= zoom;
		savedState.pitch = azimuth;
		savedState.roll= 0.0f;
		savedState.x= offsetX;
		savedState.y= offsetY;
		savedState.z= PlanetInfo.scaleOffset;
		// Mode 3 places the camera at -34, mode 2 at -7, and every other mode at -2; resetCamera
		// later copies this value into baseDistance.
		if (viewType == 3) {
			PlanetInfo.scaleOffset = -34.0f;
		} else if (viewType == 2) {
			PlanetInfo.scaleOffset = -7.0f;
		} else {
			PlanetInfo.scaleOffset = -2.0f;
		}
		viewState = new Transform();
		viewState.zoom =15.0f;

		// align the view with the earth's position on its orbit
		viewState.pitch = celestialData != null ? -(float) Math.toDegrees(celestialData.planets[2].tilt + Math.PI/2) : 0.0f;

		// The target pitch is copied into azimuth at once, so the angle is already in place when
		// the transition ends; with an Earth tilt of 0 it is -90°, and with no snapshot it is 0.
		lastAzimuth = azimuth = viewState.pitch;
		viewState.roll= 0.0f;
		viewState.x= 0.0f;
		viewState.y= 0.0f;
		viewState.z= PlanetInfo.scaleOffset;
		zoom=viewState.zoom;

		// The animation starts at the current day and scene scale and runs from savedState to
		// viewState.
		moveAnim = new OrbitAnimator(savedState,viewState,
				currentDay,1.5f,isPlanet,sceneScale, 1);
		settings.viewMode = viewType;
		settings.switchingView = true;
	}



	/**
	 * Chooses the status text in priority order: a selected planet first, then mode 3 by
	 * magnification, then mode 2, then any other mode; the text goes to the activity under tag 1.
	 */
	public final void updateStatusText(){
		final String text;
		if (settings.selectedPlanet != -1) {
			text = PlanetInfo.tapHint;
		} else if (settings.viewMode == 3) {
			if (settings.magnified) {
				text = PlanetInfo.distanceNote;
			} else {
				text = "Distances and radius to scale.";
			}
		} else if (settings.viewMode == 2) {
			text = settings.magnified ? PlanetInfo.innerHiddenDetail : PlanetInfo.innerHiddenSummary;
		} else {
			text = settings.magnified ? PlanetInfo.outerHiddenDetail : PlanetInfo.outerHiddenSummary;
		}
		// The host is cast to Compass3dActivity, and nothing is posted until its ui exists.
		final Compass3dActivity activity = (Compass3dActivity)host;
		if(activity.ui !=null){
			Runnable updateTextThread = new TextUpdateTask(activity, text, 1);
			activity.activity.runOnUiThread(updateTextThread);
		}
	}

	/**
	 * Points both the shared field and the already queued background task at the same observer
	 * object.
	 */
	public final void updateObserver(final DateRange o) {
		observerState = o;
		backgroundThread.task.data = o;
	}

	/**
	 * Flies to the body near the camera, as the panel's search does for the body it selected.
	 */
	public final void focusTarget() {
		// Does nothing unless the proximity watcher has reported a name and the activity's ui
		// exists; the name is lowercased before the search button click is simulated.
		final String nearby = proximityThread.watcher.lastNearby;
		final Compass3dActivity activity = (Compass3dActivity) host;
		if (nearby != null && activity.ui != null) {
			activity.ui.selectedObject = nearby.toLowerCase();
			activity.ui.onClick(activity.ui.searchButton);
		}
	}


	/**
	 * Each branch tests its own pair of what and sendingUid, so several branches can never both
	 * run for one message; returning true tells Handler the message is consumed.
	 */
	@Override
	public final boolean handleMessage(final Message message) {
		// responds to messages generated by the worker threads started in the constructor
		final Bundle bundle = message.getData();

		/** new celestial data from the background thread **/
		if (message.what == 0 && message.sendingUid==0 ) {

			// The snapshot replaces celestialData outright; every later read of planets[2] in this
			// class treats it as Earth, as the alignment comment below says.
			celestialData = (SystemSnapshot ) bundle.getSerializable("CELESTIALDATA");
			// The realignment below runs only when the observer is neither loaded nor dirty; the
			// player-event branch sets isDirty, which suppresses it.
			boolean reloadObserver = !observerState.isLoaded && !observerState.isDirty;
			// reload the moon orbit when the date moved too far from the last one
			final Calendar calendar = OrbitVertices.calendar;

			if (calendar != null) {
				// TimeUnit.convert truncates, so a gap of 27 days and 23 hours counts as 27 and
				// does not trigger; 28 whole days in either direction does.
				long delta = calendar.getTimeInMillis() - celestialData.date.getTimeInMillis();
				long days = Math.abs(TimeUnit.DAYS.convert(delta, TimeUnit.MILLISECONDS));
				if (days>27) {
					moonThread.postMoonOrbit(viewWidth, celestialData.date, settings.magnified);
					OrbitVertices.calendar = (Calendar) (celestialData.date.clone());
				}
			}
			// start calculations for proximity detection
			proximityThread.startWatching(celestialData.planets,cameraState,viewMatrix,settings);


			// The view turns to -(tiltDegrees + 90): a tilt of π/2 radians gives -180°. The
			// watcher is restarted so it sees the new viewMatrix.
			if (reloadObserver) {

				float azimuthDegrees = -(float) Math.toDegrees(
						celestialData.planets[2].tilt + (Math.PI / 2));
				azimuth = azimuthDegrees;
				lastAzimuth = azimuthDegrees;
				cameraState.pitch = azimuthDegrees;
				viewMatrix = AppUtils.multiplyMatrix3(
						AppUtils.rotationZMatrix(cameraState.zoom),
						AppUtils.rotationYMatrix(cameraState.pitch));
				proximityThread.startWatching(celestialData.planets, cameraState, viewMatrix, settings);
				PlanetMatrices.setRotationMatrices(zoom, azimuth, 0.0f);
			}
			// Update model matrices with the new celestial data
			PlanetMatrices.updatePlanetMatrices(celestialData,
					settings.selectedPlanet,
					currentDay,
					settings.viewMode,
					settings.viewMode == 2 ? 0.2f : 1.0f, // planet's size multiplier
					settings.magnified ? sizeLimits : unitScale
			);
			PlanetMatrices.buildCombinedMatrices();
			PlanetMatrices.updateSatelliteMatrix(
					celestialData.planets[2],
					settings.viewMode == 2 ? 0.2f : 1.0f,
					settings.viewMode == 3 ? 3.0f : 1.0f);
			PlanetMatrices.multiplyRingTransforms();
			PlanetMatrices.updateMoonPosition(
					celestialData.planets[2],
					settings.viewMode == 2 ? 0.2f : 1.0f,
					PlanetInfo.sizeOf("earth") * 850.0f * 1.1f);
			PlanetMatrices.multiplyMoonTransforms();
			final double earthR = celestialData.planets[2].tilt;
			// Until the sun declination is ready, sunR equals earthR, so the orbit rotation angle
			// is 0.
			final double sunR = (OrbitVertices.isSunReady ?
					OrbitVertices.sunDeclination
					: celestialData.planets[2].tilt);

			double tiltRadians = earthR - sunR;
			float tiltDegrees = (float)Math.toDegrees(tiltRadians);
			PlanetMatrices2.rotationAngle=tiltDegrees;

			final float na = settings.viewMode == 2 ? 0.2f : 1.0f;
			int planet = settings.selectedPlanet;
			PlanetMatrices2.updateOrbits(na, planet);
			PlanetMatrices2.updatePackedMatrices();

			CompassHost compassHost = host;
			Calendar currentTime = celestialData.date;
			// A new formatter is built for each snapshot, and the local date-time text goes to the
			// activity under tag 2.
			SimpleDateFormat dateFMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String timeString = dateFMT.format(currentTime.getTime());
			final int tag = 2 ;
			Runnable updateTextThread = new TextUpdateTask((Compass3dActivity)compassHost, timeString,tag);

			((Compass3dActivity)compassHost).activity.runOnUiThread(updateTextThread);
		}

		/** player controlled events **/
		if(message.what ==1 && message.sendingUid==1){
			DisplayMode playerEvent = (DisplayMode) bundle.getSerializable("PLAYEREVENT");
			// Mode 1 marks the observer dirty and unloaded and launches the simulator task; modes
			// 2 and 3 clear the finished and paused flags respectively.
			if (playerEvent.mode == 1) {
				observerState.isDirty = true;
				observerState.isLoaded=false;
				final Compass3dActivity activity = (Compass3dActivity)host;
				if(activity.ui !=null){
					Runnable updateTextThread = new SimulatorLaunchTask(activity, 0);
					activity.activity.runOnUiThread(updateTextThread);
				}
			}
			if(playerEvent.mode== 2){
				observerState.isFinished=false;
			}
			if(playerEvent.mode== 3){
				observerState.isPaused=false;
			}
			// The mutated shared observer is handed to the background task again.
			updateObserver(observerState);
		}

		/** update moon orbit with new orbit data */
		if(message.what ==0 && message.sendingUid==1 ){
			// Moon orbit results always land in slot 3, after which the batch is rebuilt from all
			// ten slots.
			planetOrbits[3] = (OrbitVertices) bundle.getSerializable("MOONORBIT");
			orbitBatch = new CelestialOrbitData(planetOrbits);
			// Earth's orbit angle is read from the celestial snapshot once one has arrived.
			if (celestialData != null) {
				// The rotation angle follows the same earthR minus sunR rule as the snapshot
				// branch, so either message order gives the same angle.
				final double earthR = celestialData.planets[2].tilt;
				final double sR = (OrbitVertices.isSunReady ?
						OrbitVertices.sunDeclination :
						celestialData.planets[2].tilt);
				PlanetMatrices2.rotationAngle=(float)Math.toDegrees(earthR-sR);
			}
			final float na = settings.viewMode == 2 ? 0.2f : 1.0f;
			int planet = settings.selectedPlanet;
			PlanetMatrices2.updateOrbits(na, planet);
			PlanetMatrices2.updatePackedMatrices();
		}

		/** update a planet orbit with new orbit data */
		if(message.what ==0 && message.sendingUid==2 ){
			OrbitVertices serializedOrbit = (OrbitVertices) bundle.getSerializable("PLANETORBIT");
			OrbitVertices[] planetOrbits = this.planetOrbits;

			// slot in the orbit array for each planet
			int orbitIndex;
			// Ordinals 0 to 2 keep their slot, 3 to 8 move up by one (3 goes to 4, 8 to 9), and 9
			// goes to slot 3, the moon-type slot.
			switch(serializedOrbit.body.ordinal()){
				case 0: orbitIndex = 0; break;
				case 1: orbitIndex = 1; break;
				case 2: orbitIndex = 2; break;
				case 3: orbitIndex = 4; break;
				case 4: orbitIndex = 5; break;
				case 5: orbitIndex = 6; break;
				case 6: orbitIndex = 7; break;
				case 7: orbitIndex = 8; break;
				case 8: orbitIndex = 9; break;
				case 9: orbitIndex = 3; break;
				default: orbitIndex = -1; break;
			}
			planetOrbits[orbitIndex] = serializedOrbit;
			orbitBatch = new CelestialOrbitData(this.planetOrbits);
			float float1 = settings.viewMode == 2 ? 0.2f : 1.0f;
			int b1 = settings.selectedPlanet;
			PlanetMatrices2.updateOrbits(float1, b1);
			PlanetMatrices2.updatePackedMatrices();
		}
		if(message.what ==0 &&
				message.sendingUid==3 ){
			// A non-null name means the camera is near a body; null means it has left.
			String objectName = (String) bundle.getSerializable("PROXIMITY");

			// use more detailed controls when travelling close to a planet
			if(objectName!=null){
				// g, h and i are set together; provider is then multiplied by h, which at 0.05
				// shrinks it twentyfold and at 1 leaves it as it is.
				i0_2.g=0.08f;
				i0_2.h=0.05f;
				i0_2.i=0.05f;
				CameraTouchController.provider *= i0_2.h;
				// The scale is recomputed from the current camera distance, baseDistance +
				// sceneScale, in both branches.
				touchController.updateScale(baseDistance+sceneScale,fovTangent);

			}else{
				i0_2.g=1f;
				i0_2.h=1f;
				i0_2.i=1f;
				CameraTouchController.provider *= i0_2.h;
				touchController.updateScale(baseDistance+sceneScale,fovTangent);
				touchController.applySettings(settings);
			}
		}
		return true;
	}





	@Override
	public final void onDrawFrame(GL10 gl) {
		// Each frame clears, then updates the day label, then advances any running animations, and
		// only then draws, so the geometry uses matrices from this frame.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		// Same array as PlanetMatrices.moonSpinRotation; the view-switch block rewrites it as the
		// scene translation.
		final float[] vertexBuffer = PlanetMatrices.moonSpinRotation;

		// apply the colour mask once
		if(!colorMaskApplied){
			// colorMaskApplied is static and is never cleared in this class, so redOnly is read on
			// the first frame only: true writes the red channel alone.
			if (settings.redOnly) {
				glColorMask(true, false, false, false);
			} else {
				glColorMask(true, true, true, true);
			}
			colorMaskApplied=true;
		}

		// A change in the counter posts the new value to the activity under tag 0.
		currentDay = FrameCounter.countFrame();
		// update the label when the value changed
		if (currentDay != lastDay) {
			final Compass3dActivity activity = (Compass3dActivity)this.host;
			if(activity.ui !=null){
				Runnable updateTextThread = new TextUpdateTask(activity, String.valueOf(currentDay),0);
				activity.activity.runOnUiThread(updateTextThread);
			}
			lastDay = currentDay;
		}

		/*
		 * spin animation
		 */
		if (settings.spinning) {
			// A false return from advance is taken as the end of the spin; resetView then clears
			// spinning, so later frames skip this block.
			boolean isComplete = spinAnim.advance(true);
			if(!isComplete ){
				resetView();
			}
			// once animations finished update the info label to show default text
			if (spinAnim.direction == 0 && !settings.spinDone) {
				// spinDone makes the menu and status reset run once, on the first frame whose
				// direction is 0.
				settings.spinDone=true;
				settings.menuState = 1;
				updateStatusText();
			}

			// Scene scale follows the spin's fade, and the translation matrix is rebuilt from the
			// animated x, y and z plus that scale.
			sceneScale = spinAnim.fade;
			PlanetMatrices.updatePlanetMatrices(celestialData,
					settings.selectedPlanet,
					currentDay,
					settings.viewMode,
					settings.viewMode == 2 ? 0.2f : 1.0f,
					settings.magnified ? sizeLimits : unitScale);

			{
				PlanetMatrices.setRotationMatrices(
						spinAnim.current.zoom,
						spinAnim.current.pitch,
						spinAnim.current.roll);


				final float na = spinAnim.current.x;
				final float na1 = spinAnim.current.y;
				final float a = spinAnim.current.z + sceneScale;
				final float[] mat4 = PlanetMatrices.moonSpinRotation;
				Matrix.setIdentityM(mat4,0);
				Matrix.translateM(mat4,0,na,na1,a);
			}
			PlanetMatrices.buildCombinedMatrices();

			// While spinning, mode 2 eases the size from 1 to 0.2 and mode 3 eases the satellite
			// factor from 1 to 3.
			PlanetMatrices.updateSatelliteMatrix(
					celestialData.planets[2],
					settings.viewMode == 2 ? spinAnim.lerp(1f,0.2f) : 1.0f,
					settings.viewMode == 3 ? spinAnim.lerp(1f,3.0f) : 1.0f);

			PlanetMatrices.multiplyRingTransforms();

			PlanetMatrices.updateMoonPosition(
					celestialData.planets[2],
					settings.viewMode == 2 ? spinAnim.lerp(1f,0.2f) : 1.0f,
					PlanetInfo.sizeOf("earth") * 850.0f * 1.1f);
			PlanetMatrices.multiplyMoonTransforms();

			{
				float num  = settings.viewMode == 2 ? spinAnim.lerp(1f,0.2f) : 1.0f;
				int f = settings.selectedPlanet;
				PlanetMatrices2.updateOrbits(num, f);
				PlanetMatrices2.updatePackedMatrices();
			}
		}





		/**
		 * view mode transition
		 */
		if (settings.switchingView) {

			// A false return is taken as the end of the move: status is refreshed, the flag
			// cleared, and the camera and touch scale reset.
			final boolean isComplete = moveAnim.advance(false);
			if (!isComplete) {
				updateStatusText();
				settings.switchingView = false;
				cameraOffset[0] = 0.0f;
				cameraOffset[1] = 0.0f;
				cameraOffset[2] = 0.0f;
				resetCamera();
				touchController.updateScale(baseDistance + sceneScale, fovTangent);
				proximityThread.watcher.lastNearby = null;
			}

			sceneScale = moveAnim.fade;
			PlanetMatrices.updatePlanetMatrices(
					celestialData,
					settings.selectedPlanet,
					currentDay,
					settings.viewMode,
					settings.viewMode == 2 ?  moveAnim.lerp(1f,0.2f) : 1.0f,
					settings.magnified ? sizeLimits : unitScale);

			PlanetMatrices.updateSatelliteMatrix(
					celestialData.planets[2],
					settings.viewMode == 2 ?  moveAnim.lerp(1f,0.2f) : 1.0f,
					settings.viewMode == 2 ?  1.0f : (settings.viewMode == 3 ?  moveAnim.lerp(0.2f,3.0f)  : moveAnim.lerp(3.0f,1f)));

			PlanetMatrices.updateMoonPosition(
					celestialData.planets[2],
					settings.viewMode == 2 ?  moveAnim.lerp(1f,0.2f)  : 1.0f,
					PlanetInfo.sizeOf("earth") * 850.0f * 1.1f);

			final float p = settings.viewMode == 2 ?  moveAnim.lerp(1f,0.2f) : 1.0f;
			int f = settings.selectedPlanet;
			PlanetMatrices2.updateOrbits(p, f);
			PlanetMatrices.setRotationMatrices(
					moveAnim.current.zoom,
					moveAnim.current.pitch,
					moveAnim.current.roll);


			final float na2 = moveAnim.current.x;
			final float na3 = moveAnim.current.y;
			// The camera z is the animated z plus the animated scene scale, the same rule as the
			// spin block.
			final float a = moveAnim.current.z + sceneScale;
			Matrix.setIdentityM(vertexBuffer, 0);
			Matrix.translateM(vertexBuffer, 0, na2, na3, a);
			PlanetMatrices.buildCombinedMatrices();

			PlanetMatrices.multiplyRingTransforms();

			PlanetMatrices.multiplyMoonTransforms();


			PlanetMatrices2.updatePackedMatrices();
		}

		/**
		 * scale transition
		 */
		if (settings.rescaling) {
			// A false return is taken as the end of the rescale: the flag is cleared, the camera
			// reset and the nearby name dropped.
			boolean isComplete = fadeAnim.advance(false);
			if (!isComplete) {
				updateStatusText();
				settings.rescaling = false;
				resetCamera();
				proximityThread.watcher.lastNearby = null;
			}

			final float[] modelViewProjectionMatrix = scratchVector;

			// The endpoints are 1 and the sizeLimits entries 18, 850 and 350; these match
			// unitScale and sizeLimits, the two sets passed outside this transition.
			modelViewProjectionMatrix[0] = settings.magnified ? fadeAnim.lerp(1f,18.0f) : fadeAnim.lerp(18.0f,1f);
			modelViewProjectionMatrix[1] = settings.magnified ? fadeAnim.lerp(1f,850.0f) : fadeAnim.lerp(850.0f,1f);
			modelViewProjectionMatrix[2] = settings.magnified ? fadeAnim.lerp(1f,350.0f) : fadeAnim.lerp(350.0f,1f);

			PlanetMatrices.updatePlanetMatrices(celestialData,
					settings.selectedPlanet,
					currentDay,
					settings.viewMode,
					settings.viewMode == 2 ?  0.2f : 1.0f,
					modelViewProjectionMatrix
					);

			PlanetMatrices.buildCombinedMatrices();

			PlanetMatrices.multiplyRingTransforms();

			PlanetMatrices.multiplyMoonTransforms();
			PlanetMatrices2.updatePackedMatrices();
		}

		/** Render orbits **/
		if (settings.showOrbits) {
			// Orbit vertices are 8 floats, 32 bytes, each: position at offset 0, colour (4 floats)
			// at 3 and a model index at 7.
			lineBuffers.bind();

			// Ten 4x4 matrices are uploaded in one call, the same count as the slots in
			// planetOrbits.
			glUniformMatrix4fv(lineBuffers.matrixHandle, 10, false, PlanetMatrices2.packedMatrices, 0);
			final CelestialOrbitData orbits = orbitBatch;
			((VertexBufferHolder) orbits.data).bindAttribute(0, lineBuffers.positionHandle, 3, 8 << 2);
			((VertexBufferHolder) orbits.data).bindAttribute(3, lineBuffers.colorHandle, 4, 8 << 2);
			((VertexBufferHolder) orbits.data).bindAttribute(7, lineBuffers.modelIndexHandle, 1, 8 << 2);
			int planetMode = settings.viewMode;
			// The CelestialOrbitData offsets count floats, so dividing by 8 gives vertices; modes
			// 3 and 1 draw three consecutive ranges, the middle one at line width 9.
			if (planetMode == 3 || planetMode == 1) {
				glLineWidth(3.0f);
				glDrawArrays(GL_LINES, 0, CelestialOrbitData.sunOffset / 8);
				glLineWidth(9.0f);
				glDrawArrays(GL_LINES, CelestialOrbitData.sunOffset / 8, CelestialOrbitData.markerStart / 8);
				glLineWidth(3.0f);
				glDrawArrays(GL_LINES, (CelestialOrbitData.sunOffset + CelestialOrbitData.markerStart) / 8,
						(CelestialOrbitData.markerCount + CelestialOrbitData.orbitStart) / 8);
			}
			// The last range starts after the sum of the earlier ranges and is drawn only in modes
			// 3 and 2.
			if (planetMode == 3 || planetMode == 2) {
				glLineWidth(4.0f);
				glDrawArrays(GL_LINES, (CelestialOrbitData.sunOffset + CelestialOrbitData.markerStart
						+ CelestialOrbitData.markerCount + CelestialOrbitData.orbitStart) / 8,
						CelestialOrbitData.moonCount / 8);
			}

		}

		/** Render grid **/
		if (settings.showGrid) {
			lineBuffers.bind();
			// The grid uses a single matrix, scaledMvp, with the same 8-float layout as the
			// orbits.
			glUniformMatrix4fv(lineBuffers.matrixHandle, 1, false, PlanetMatrices2.scaledMvp, 0);
			final VertexBufferHolder gridBuffer = orbitLines.mesh;
			gridBuffer.bindAttribute(0, lineBuffers.positionHandle, 3, 8 << 2);
			gridBuffer.bindAttribute(3, lineBuffers.colorHandle, 4, 8 << 2);
			gridBuffer.bindAttribute(7, lineBuffers.modelIndexHandle, 1, 8 << 2);
			glLineWidth(1.0f);
			glDrawArrays(GL_LINES, 0, GridMesh.vertices.length / 8);
		}

		/** Render billboards **/
		objectBuffers.bind();
		if (settings.showLabels) {
			// Label and menu vertices are 12 floats each: position 3, colour 3, texture 2, normal
			// 3, and offset 11 read by both the index and flag handles. The last fill argument is
			// 11, matching the eleven labels.
			objectBuffers.fill(PlanetMatrices.combinedMatrices,PlanetMatrices.combinedMatrices,this.cameraOffset,
					0,labelsTexture,11);
			labelSet.vertexData.bindAttribute(0,objectBuffers.positionHandle,3,12<<2);
			labelSet.vertexData.bindAttribute(3,objectBuffers.colorHandle,3,12<<2);
			labelSet.vertexData.bindAttribute(6,objectBuffers.texCoordHandle,2,12<<2);
			labelSet.vertexData.bindAttribute(8,objectBuffers.normalHandle,3,12<<2);
			labelSet.vertexData.bindAttribute(11,objectBuffers.indexHandle,1,12<<2);
			labelSet.vertexData.bindAttribute(11,objectBuffers.flagHandle,1,12<<2);
			labelSet.draw();
		}

		// draw menu items
		objectBuffers.fill(
				PlanetMatrices.vertexXs,
				PlanetMatrices.vertexYs,cameraOffset,
				settings.menuState,solarTexture,11);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(0,objectBuffers.positionHandle,3,12<<2);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(3,objectBuffers.colorHandle,3,12<<2);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(6,objectBuffers.texCoordHandle,2,12<<2);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(8,objectBuffers.normalHandle,3,12<<2);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(11,objectBuffers.indexHandle,1,12<<2);
		((VertexBufferHolder) planetMenu.vertexData).bindAttribute(11,objectBuffers.flagHandle,1,12<<2);
		// Menu items use the menuState passed to fill, which resetView and the spin block set to
		// 1.
		planetMenu.draw();

		if (settings.showShip)  {
			if (settings.viewMode!=2) {
				// The ship is skipped in mode 2; its fill takes ringMatrix twice and a count of 1.
				objectBuffers.fill(PlanetMatrices.ringMatrix,PlanetMatrices.ringMatrix,cameraOffset,
						0,shipTexture,1);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(0,objectBuffers.positionHandle,3,12<<2);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(3,objectBuffers.colorHandle,3,12<<2);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(6,objectBuffers.texCoordHandle,2,12<<2);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(8,objectBuffers.normalHandle,3,12<<2);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(11,objectBuffers.indexHandle,1,12<<2);
				((VertexBufferHolder) spaceShipMesh.vertexBuffer).bindAttribute(11,objectBuffers.flagHandle,1,12<<2);
				// Index count equals the capacity of the index buffer built in onSurfaceCreated,
				// which holds three ints per face.
				glDrawElements(GL_TRIANGLES, spaceShipMesh.indexCount,GL_UNSIGNED_INT,(IntBuffer) spaceShipMesh.indices);
			}
			/** render sun aura here **/

			lineBuffers.bind();
			// The sun aura sits inside the showShip branch, so hiding the ship hides the aura too.
			glUniformMatrix4fv(lineBuffers.matrixHandle,1,false,PlanetMatrices.moonWorldMatrix,0);
			final VertexBufferHolder sunBuffer = sunMesh2.mesh;
			sunBuffer.bindAttribute(0,lineBuffers.positionHandle,3,8 << 2);
			sunBuffer.bindAttribute(3,lineBuffers.colorHandle,4,8 << 2);
			sunBuffer.bindAttribute(7,lineBuffers.modelIndexHandle,1,8 << 2);

			// The centre point is drawn only when the view is not in mode 2 and sizes are
			// magnified.
			final boolean drawCentre = settings.viewMode!=2 && settings.magnified;
			if (drawCentre) {
				glDrawArrays(GL_POINTS, 0, 1);
			}
			glDrawElements(GL_TRIANGLES, CircleMesh.indices.length, GL_UNSIGNED_SHORT, sunMesh2.vertexBuffer);
		}
	}

	/**
	 * Sets the viewport and a 60° perspective, rebuilds every dependent matrix, then marks the
	 * surface ready and refreshes the touch scale.
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		glViewport(0, 0, width, height);
		surfaceWidth = width;
		surfaceHeight = height;
		// An 1080x1920 surface gives a ratio of 0.5625 for the projection.
		float ratio = (float) width / height;

		final float near = 0.00001f;
		final float far = 90.0f;

		float[] projectionMatrix = PlanetMatrices.baseSpinMatrix;
		// The projection is written into PlanetMatrices.baseSpinMatrix, so the rebuilds that
		// follow pick it up.
		Matrix.perspectiveM(projectionMatrix, 0, 60.0f, ratio, near, far);
		PlanetMatrices.buildCombinedMatrices();
		PlanetMatrices2.updatePackedMatrices();
		PlanetMatrices.multiplyRingTransforms();
		PlanetMatrices.multiplyMoonTransforms();

		// The controller's viewWidth field receives the surface height.
		touchController.viewWidth = height;
		settings.surfaceReady = true;
		touchController.applySettings(settings);
		// cotangent of half the vertical field of view
		fovTangent = (float) (1.0/Math.tan(Math.toRadians(60.0f/2.0)));

		touchController.updateScale(baseDistance+sceneScale,fovTangent);
	}


	/**
	 * Static flag that lets onDrawFrame apply glColorMask once per process, not once per surface.
	 */
	public static boolean colorMaskApplied;

	/**
	 * Sets depth and alpha blending, builds the eleven body meshes and labels, the ten orbit
	 * slots, the line, grid and sun buffers, the ship mesh and three textures.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Set the background frame color
		glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		glEnable(GL_DEPTH_TEST);
		glDepthFunc(GL_LEQUAL);
		glDepthMask(true);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);


		// Float indices 0 to 10 serve both as array slots and as the per-mesh value passed to each
		// constructor.
		final float s = 0.0f, m = 1.0f, v = 2.0f, e = 3.0f, mo = 4.0f;
		final float two = 5.0f, j = 6.0f, s2 = 7.0f, u = 8.0f, n = 9.0f, p = 10.0f;



		final PlanetMesh[] modelGroups = new PlanetMesh[11];
		modelGroups[(int)s] = new PlanetMesh("Sun",s);
		modelGroups[(int)m] = new PlanetMesh("Mercury", m);
		modelGroups[(int)v] = new PlanetMesh("Venus", v);
		modelGroups[(int)e] = new PlanetMesh("earth", e);
		modelGroups[(int)mo] = new PlanetMesh("Moon", mo);
		modelGroups[(int)two] = new PlanetMesh("Mars", two);
		modelGroups[(int)j] = new PlanetMesh("Jupiter", j);
		// 2 + 5 gives slot 7 for Saturn, and so on up to 5 + 5 = 10 for Pluto, so all eleven slots
		// are filled once.
		modelGroups[2+(int)two] = new PlanetMesh("Saturn", s2);
		modelGroups[3 + (int)two] = new PlanetMesh("Uranus", u);
		modelGroups[4 + (int)two] = new PlanetMesh("Neptune", n);
		modelGroups[5 + (int)two] = new PlanetMesh("Pluto", p);


		planetMenu = new PlanetMenu(modelGroups);

		final PlanetLabel[] meshes = new PlanetLabel[11];
		meshes[(int)s] = new PlanetLabel(s, "Sun");
		meshes[(int)m] = new PlanetLabel(m, "Mercury");
		meshes[(int)v] = new PlanetLabel(v, "Venus");
		meshes[(int)e] = new PlanetLabel(e, "earth");
		meshes[(int)mo] = new PlanetLabel(mo, "Moon");
		meshes[(int)two] = new PlanetLabel(two, "Mars");
		meshes[(int)j] = new PlanetLabel(j, "Jupiter");
		meshes[2+(int)two] = new PlanetLabel(s2, "Saturn");
		meshes[3+(int)two] = new PlanetLabel(u, "Uranus");
		meshes[4+(int)two] = new PlanetLabel(n, "Neptune");
		meshes[5+(int)two] = new PlanetLabel(p, "Pluto");

		labelSet =  new RenderModel(meshes);

		final Context context = this.context;


		objectBuffers = new ObjectBuffers(context);
		{
			planetOrbits = new OrbitVertices[10];
			final Calendar l = Calendar.getInstance();
			planetOrbits[0] = new OrbitVertices(Planet.MERCURY, (Calendar) l.clone(), viewWidth,0.0f, false, true, settings.magnified);


			planetOrbits[1] = new OrbitVertices(Planet.VENUS, (Calendar) l.clone(), viewWidth, 1.0f, false, true, settings.magnified);


			planetOrbits[2] = new OrbitVertices(Planet.EARTH, (Calendar) l.clone(), viewWidth, 2.0f, false, false, settings.magnified);

			// The moon-type entry is the only one constructed with true as its fifth argument, and
			// the only slot other than Earth with false as its sixth.
			planetOrbits[3] = new OrbitVertices(Planet.FALSE, (Calendar) l.clone(), viewWidth, 3.0f, true, false, settings.magnified);
			// On the first surface the reference calendar is set to now; if one exists already,
			// the moon orbit is requested again from it.
			if (OrbitVertices.calendar==null) {
				OrbitVertices.calendar = Calendar.getInstance();
			}else{
				moonThread.postMoonOrbit(viewWidth, OrbitVertices.calendar, settings.magnified);
			}

			planetOrbits[4] = new OrbitVertices(Planet.MARS, (Calendar) l.clone(), viewWidth, 4.0f, false, true, settings.magnified);

			planetOrbits[5] = new OrbitVertices(Planet.JUPITER, (Calendar) l.clone(), viewWidth,5.0f, false, true, settings.magnified);

			planetOrbits[6] = new OrbitVertices(Planet.SATURN, (Calendar) l.clone(), viewWidth,6.0f, false, true, settings.magnified);

			planetOrbits[7] = new OrbitVertices(Planet.URANUS, (Calendar) l.clone(), viewWidth, 7.0f,false, true, settings.magnified);

			planetOrbits[8] = new OrbitVertices(Planet.NEPTUNE, (Calendar) l.clone(), viewWidth, 8.0f,false,true, settings.magnified);
			planetOrbits[9] = new OrbitVertices(Planet.PLUTO, (Calendar) l.clone(),viewWidth,9.0f, false, true, settings.magnified);


			// Starting orbits come from the local constructors; the planet thread's results later
			// replace single slots through handleMessage.
			orbitBatch = new CelestialOrbitData(planetOrbits);



			// post the planet orbit calculation to the worker thread
			final Calendar start = Calendar.getInstance();
			final PlanetThread thread = planetThread;
			// The sequence is stored on the thread as pending as well as posted to its handler.
			final PlanetSequence planetSequence = new PlanetSequence(thread, start, viewWidth);
			thread.pending = planetSequence;
			thread.handler.post(planetSequence);
		}

		lineBuffers = new LineBuffers(context);

		this.orbitLines = new GridMesh(90);

		sunMesh2=new CircleMesh();

		// Load the spaceship mesh
		{
			final String assetPath = "Opengles/Obj/Compass3d/spaceship.obj";
			ObjModel objMesh;
			try (final InputStream inputStream = context.getAssets().open(assetPath)) {
				// The asset stream is closed by try-with-resources; a read failure becomes a
				// RuntimeException that carries the asset path.
				objMesh = AppUtils.triangulateObj(AppUtils.parseObjFile(inputStream));
			} catch (final IOException cause) {
				throw new RuntimeException(
						"Could not open asset resource with path: " + assetPath, cause);
			}
			SpaceshipMesh shipMesh = new SpaceshipMesh();
			// rawBuffer holds 12 floats per position, matching the stride used when the ship is
			// drawn.
			final int blockCount = objMesh.a.size();
			final float[] rawBuffer = new float[blockCount * 12];
			int vertexOffset = 0;
			// position, colour, texture coordinates and padding per vertex
			for (int i = 0; i < objMesh.a.size(); i++) {
				final VertexAttribute vertexElement = (VertexAttribute) objMesh.a.get(i);
				// Texture coordinates are read at the same position as the vertex, so the
				// texture coordinate list (b) must be at least as long as the positions (a).
				final VertexAttribute normalElement = (VertexAttribute) objMesh.b.get(i);
				rawBuffer[vertexOffset++] = vertexElement.values[0];
				rawBuffer[vertexOffset++] = vertexElement.values[1];
				rawBuffer[vertexOffset++] = vertexElement.values[2];
				// Colour is white, 1,1,1; slots 8 to 10 hold 1,0,0 for the normal handle, and slot
				// 11 holds 0 for the index and flag.
				rawBuffer[vertexOffset++] = 1.0f;
				rawBuffer[vertexOffset++] = 1.0f;
				rawBuffer[vertexOffset++] = 1.0f;
				rawBuffer[vertexOffset++] = normalElement.values[0];
				rawBuffer[vertexOffset++] = normalElement.values[1];
				rawBuffer[vertexOffset++] = 1.0f;
				rawBuffer[vertexOffset++] = 0.0f;
				rawBuffer[vertexOffset++] = 0.0f;
				rawBuffer[vertexOffset++] = 0.0f;
			}

			// The vertex array is stored in a static field of SpaceshipMesh before it is wrapped
			// in a buffer.
			SpaceshipMesh.vertexData = rawBuffer;
			shipMesh.vertexCount = objMesh.a.size();
			shipMesh.vertexBuffer = new VertexBufferHolder(SpaceshipMesh.vertexData);
			// buffer mesh polys
			{
				// 12 bytes per face is three 4-byte ints, so a 500-face model gets 1500 indices.
				final IntBuffer triangleIndices = ByteBuffer.allocateDirect(objMesh.d.size() * 12)
						.order(ByteOrder.nativeOrder()).asIntBuffer();
				for (int faceIndex = 0; faceIndex < objMesh.d.size(); faceIndex++) {
					final FaceIndices face = (FaceIndices) objMesh.d.get(faceIndex);
					for (int vertexCursor = 0; vertexCursor < face.a.length; vertexCursor++) {
						triangleIndices.put(face.a[vertexCursor]);
					}
				}
				triangleIndices.position(0);
				shipMesh.indices = triangleIndices;
				// The count is the full capacity, so it assumes each face lists exactly three
				// indices.
				shipMesh.indexCount = triangleIndices.capacity();
				triangleIndices.position(0);
			}
			spaceShipMesh = shipMesh;
		}
		// textures
		try {
			// A failed load is only printed; the texture field keeps its prior value, 0 on a first
			// creation.
			solarTexture = AppUtils.loadAssetTexture(this.context,"solarcelestials.jpg");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			labelsTexture = AppUtils.loadAssetTexture(this.context,"labels.png");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			shipTexture = AppUtils.loadAssetTexture(this.context,"spaceshipmat.png");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Magnified per-axis size factors, also the targets of the rescale transition.
	 */
	public static final float[] sizeLimits = {
			18.0f, 850.0f, 350.0f
	};}
