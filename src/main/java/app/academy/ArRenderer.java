/*
 * Draws the AR sky view in OpenGL: the camera picture when the camera is on, then the tracked
 * object's banner and the HUD button tiles on top. Sky positions come from an EphemerisCalculator
 * running on its own thread; it posts frames to uiHandler on the main looper, and onSkyMessage
 * packs them into flat arrays for the orientation tracker and into name lists for the search
 * dialog. The tracker calls back centerOnObject and resizeOverlay as the view turns, and both ask
 * for a redraw. HUD button handlers flip settings flags and swap button faces, and onDrawFrame
 * applies the pending flags on the GL thread. onSurfaceCreated must run before anything is drawn,
 * because it builds the programs and the camera texture and only then sets surfaceIsReady.
 */
package app.academy;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import academy.game.AcademyGame;
import academy.game.AcademyMode;
import app.academy2.AcademySettingsDialog;
import app.academy2.SearchDialog;
import app.common.AppUtils;
import app.compass.ArOrientationTracker;
import app.hud.ConstellationData;
import app.hud.HudLayer;
import app.hud.HudMesh;
import app.hud.SkyModel;
import app.hud.TileMesh;
import app.mysky.CelestialIndex;
import app.planet.VertexBufferHolder;
import app.settings.Configuration;
import app.ui.BitmapSaveThread;
import chartapi.ArFrameListener;
import chartapi.ArSkyListener;
import ephemeris.EphemerisCalculator;
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;
import sky.view.SkyMatrices;

/**
 * GL renderer of the AR sky view. It draws the HUD meshes (the button tiles, the target banner)
 * over the camera picture, takes the sky positions that the ephemeris thread posts to uiHandler
 * and hands them to the orientation tracker and the search dialog, and carries the state that
 * the HUD buttons (TouchHandler) and the academy screen change.
 */
public final class ArRenderer implements GLSurfaceView.Renderer, ArSkyListener, ArFrameListener {

    /**
     * Screen size in pixels; both must be set before the constructor runs, since it divides by
     * them to get the per-pixel and per-degree scales.
     */
    public static int screenWidth;
    public static int screenHeight;
    // Field of view (degrees) when the camera is off.
    public static final float defaultHorizontalFov = 60.0f;
    public static final float defaultVerticalFov = 40.0f;
    // Pinch zoom (ScaleGestureListener): field of view (degrees) at zoom 1 and now, along the short
    // side (vertical) and the long side (screen), and the screen's long and short side (px).
    public static float fovHorizontal = defaultHorizontalFov;
    public static float fovVertical = defaultVerticalFov;
    public static float fovScreen = defaultHorizontalFov;
    public static float screenLong;
    public static float screenShort;
    // Planets, moon and sun lead the object arrays of the tracker.
    public static final int PLANET_SLOTS = 10;
    public static final int STAR_SLOTS = 795;

    /**
     * Weak, so the renderer does not keep the activity reachable; centerOnObject reads it back
     * with get().
     */
    public final WeakReference activityRef;
    public final Context context;
    public final AssetManager assetManager;
    public Configuration configuration;
    /**
     * Built on the main looper with onSkyMessage as its callback, so sky frames are handled on the
     * UI thread, not on the ephemeris or GL thread.
     */
    public final Handler uiHandler;
    public final ArSettings settings = new ArSettings();
    public final ArOrientationTracker skyView;
    public final SkyModel overlayRenderer = new SkyModel();
    public final HudLayer gridRenderer = new HudLayer();
    public final HudLayer targetMarker = new HudLayer();
    public final TileMesh tiles = new TileMesh();
    public final SkyMotion skyMotion = new SkyMotion();
    public final SearchDialog searchDialog;
    public final AcademySettingsDialog targetDialog = new AcademySettingsDialog();
    public EphemerisCalculator skyThread;
    public BitmapSaveThread captureBuffer;
    public ARSurfaceView surfaceView;
    public FrameAvailableRenderer previewSurface = new FrameAvailableRenderer();
    public ARCameraController cameraController;
    public boolean cameraOpen;

    /**
     * The same array as SkyMatrices.projectionMatrix, not a copy, so setting it to identity in the
     * constructor also resets it for every other user of that array.
     */
    public final float[] projectionMatrix = SkyMatrices.projectionMatrix;
    public float[] cameraMatrix = new float[16];
    public float[] lightColor;
    public float pixelsPerDegreeX;
    public float pixelsPerDegreeY;
    public float radiansPerPixelX;
    public float radiansPerPixelY;
    // Pixels per degree along the short and the long side (pinch zoom).
    public float horizontalRatio;
    public float restoreGridIndices;
    public final ZoomState zoomState = new ZoomState();
    public int offsetX;
    public int offsetY;
    public int lastOffsetX;
    public int lastOffsetY;
    public int rotationOffset;
    public int timeBarDirection;
    public int timeStep = 100;
    // Number of stars given to the tracker: 0, 50 or 795 (HUD display mode button).
    public int displayMode = STAR_SLOTS;
    public boolean extendedMode = true;
    public int objectDrawCount;
    // Sky positions as (azimuth, altitude) pairs: planets, my-sky objects (objectCount), stars.
    public Double[] magnitudes;
    public String[] names;
    public int objectCount;

    public boolean hasSelection;
    public String selectedName = "";
    public String selectedType = "";
    public float cameraZoom;
    public float cameraTilt;
    /**
     * Volatile so that a write made on another thread is seen by onDrawFrame on the GL thread.
     */
    public volatile boolean paused;
    public volatile boolean surfaceIsReady;

    /**
     * GL handle of the flat-colour HUD program; it stays 0 until onSurfaceCreated links it.
     */
    private int program;

    public ArRenderer(ARActivity activity, Configuration configuration, ArOrientationTracker tracker) {
        this.activityRef = new WeakReference(activity);
        this.context = activity;
        this.assetManager = activity.getAssets();
        this.configuration = configuration;
        this.skyView = tracker;
        tracker.arRenderer = this;
        this.searchDialog = new SearchDialog(activityRef, configuration);
        this.uiHandler = new Handler(Looper.getMainLooper(), this::onSkyMessage);
        // HUD buttons are a tenth of the shorter side.
        TileMesh.slotA = Math.min(screenWidth, screenHeight) / 10;
        // Scales at the default field of view. For a 1200 x 800 screen this gives 20 px per degree
        // both ways, and about 0.000873 radians per pixel across.
        pixelsPerDegreeX = screenWidth / defaultHorizontalFov;
        pixelsPerDegreeY = screenHeight / defaultVerticalFov;
        radiansPerPixelX = (float) (Math.toRadians(defaultHorizontalFov) / screenWidth);
        radiansPerPixelY = (float) (Math.toRadians(defaultVerticalFov) / screenHeight);
        // Pixels per degree times degrees per radian gives pixels per radian: 20 px per degree
        // becomes about 1145.9 px per radian of yaw.
        tracker.yawScale = pixelsPerDegreeX * 57.29577951308232;
        tracker.pitchScale = pixelsPerDegreeY * 57.29577951308232;
        screenLong = Math.max(screenWidth, screenHeight);
        screenShort = Math.min(screenWidth, screenHeight);
        // The vertical-FOV setting follows the configuration's grid flag.
        settings.useVerticalFov = configuration.showGrid;
        // The pan focus starts and rests at the full screen size.
        skyMotion.restFocusX = screenWidth;
        skyMotion.restFocusY = screenHeight;
        skyMotion.focusX = screenWidth;
        skyMotion.focusY = screenHeight;
        // Each of the 15 HUD buttons starts on its released face (see TouchHandler).
        tiles.indices = new short[90];
        // Each entry is the first vertex of a button's released face. Slot n takes faces[n], so
        // slot 2 starts on the quad at vertex 24.
        int[] faces = {0, 8, 24, 32, 40, 48, 64, 80, 88, 112, 120, 136, 144, 152, 160};
        for (int slot = 0; slot < faces.length; slot++) {
            setFace(slot, faces[slot]);
        }
        // The constellation tables must be built before the overlay is built and before
        // centerOnObject calls constellationOf.
        ConstellationData.initAlphaStars();
        ConstellationData.initStarToConstellation();
        overlayRenderer.state = new HudMesh();
        overlayRenderer.build(Calendar.getInstance(), configuration.compassEnabled, false);
        overlayRenderer.initDefault();
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    // ---------------------------------------------------------------------------------------
    // Sky data from the ephemeris thread
    // ---------------------------------------------------------------------------------------

    /**
     * what 0: a frame of sky positions; what 1: the played time range has ended.
     */
    private boolean onSkyMessage(Message message) {
        // The end-of-range message pauses playback and puts the play button on its paused face,
        // the same face releasePlay picks while paused.
        if (message.what == 1) {
            settings.playing = false;
            settings.paused = true;
            tiles.applyFrameSetK();
            // Returning true marks the message handled, so the Handler does not pass it on to
            // handleMessage.
            return true;
        }
        Bundle data = message.getData();
        Map planets = (Map) data.getSerializable("CELESTIALDATAPLANETS");
        Map stars = (Map) data.getSerializable("CELESTIALDATASTARS");
        Map mySky = (Map) data.getSerializable("CELESTIALDATAMYSKY");
        EphemerisCalculator calculator = skyThread;
        // A frame with no planet map, or one that arrives while no calculator exists, is dropped
        // without a redraw.
        if (planets == null || calculator == null) {
            return true;
        }
        // Missing star or my-sky maps become empty maps, so the lookups below find nothing instead
        // of reading null.
        if (stars == null) {
            stars = new HashMap();
        }
        if (mySky == null) {
            mySky = new HashMap();
        }
        // Each name list of the current calculator is cut down to the entries its map holds;
        // starNames comes from myskyNames and mySkyNames from milkyNames, as written.
        String[] planetNames = present(calculator.objectNames, planets);
        String[] starNames = present(calculator.myskyNames, stars);
        String[] mySkyNames = present(calculator.milkyNames, mySky);
        loadPositions(planets, stars, mySky, planetNames, starNames, mySkyNames);
        // The HUD date is the played time, else now.
        Calendar date = data.getBoolean("ISPLAYER") ? (Calendar) data.getSerializable("PLAYERDATE") : null;
        overlayRenderer.applyDate(date != null ? date : Calendar.getInstance());
        // The search list holds the planets first, then the stars; my-sky names go to the dialog
        // separately.
        String[] all = new String[planetNames.length + starNames.length];
        System.arraycopy(planetNames, 0, all, 0, planetNames.length);
        System.arraycopy(starNames, 0, all, planetNames.length, starNames.length);
        CelestialIndex.instance.names = mySkyNames;
        searchDialog.setData(all, planetNames, starNames, ConstellationData.northernConstellations(),
                ConstellationData.southernConstellations(), mySkyNames,
                planets, stars, mySky);
        // A tracked object (search, or the compass's tracking extras) keeps its arrow on its
        // current position.
        if (hasSelection && skyView.aimingEnabled) {
            // A name in alphaStars is looked up under the key that map gives for it. The maps are
            // tried in the order planets, stars, my-sky, and the first hit wins.
            Object key = ConstellationData.alphaStars.containsKey(selectedName)
                    ? ConstellationData.alphaStars.get(selectedName) : selectedName;
            Double[] position = (Double[]) planets.get(key);
            if (position == null) {
                position = (Double[]) stars.get(key);
            }
            if (position == null) {
                position = (Double[]) mySky.get(key);
            }
            // Index 0 is the azimuth and index 1 the altitude. When no map holds the name, the
            // previous target stays in place.
            if (position != null) {
                skyView.targetYawRad = position[0];
                skyView.targetPitchRad = position[1];
                skyView.distanceReady = true;
            }
        }
        // Always asks for a redraw, whether or not a tracked object moved.
        requestRedraw();
        return true;
    }

    /** The names of the list that have a position in the frame, in list order. */
    private static String[] present(String[] names, Map positions) {
        // Keeps list order and skips null names and names missing from the map. For example,
        // {"Mars", null, "Venus"} against a map holding only Venus gives {"Venus"}; a null list
        // gives an empty array.
        ArrayList<String> found = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (name != null && positions.containsKey(name)) {
                    found.add(name);
                }
            }
        }
        return found.toArray(new String[0]);
    }

    private void loadPositions(Map planets, Map stars, Map mySky, String[] planetNames, String[] starNames,
                               String[] mySkyNames) {
        int extra = mySkyNames.length;
        // Slot layout: 10 planet slots, then one slot per my-sky object, then at most 795 stars,
        // then 10 spare slots. With 8 planets, 3 my-sky objects and 1000 stars that is 10+3+795+10
        // = 818 slots, or 1636 doubles.
        int total = PLANET_SLOTS + extra + Math.min(starNames.length, STAR_SLOTS) + 10;
        Double[] points = new Double[total * 2];
        String[] allNames = new String[total];
        // Unfilled slots stay at 0.0 and "". In the example above, planet slots 8-9 and the
        // trailing slots 808-817 stay blank.
        java.util.Arrays.fill(points, 0.0);
        java.util.Arrays.fill(allNames, "");
        // Planets beyond the tenth are dropped, so they cannot spill into the my-sky slots.
        for (int i = 0; i < planetNames.length && i < PLANET_SLOTS; i++) {
            put(points, allNames, i, planetNames[i], (Double[]) planets.get(planetNames[i]));
        }
        // The my-sky objects start right after the fixed planet block, at slot 10.
        for (int i = 0; i < extra; i++) {
            put(points, allNames, PLANET_SLOTS + i, mySkyNames[i], (Double[]) mySky.get(mySkyNames[i]));
        }
        // The star block starts after the my-sky block and is cut at 795 entries, matching the
        // size used for total.
        for (int i = 0; i < starNames.length && i < STAR_SLOTS; i++) {
            put(points, allNames, PLANET_SLOTS + extra + i, starNames[i], (Double[]) stars.get(starNames[i]));
        }
        magnitudes = points;
        names = allNames;
        objectCount = extra;
        // The tracker takes its data under its own monitor, the same one cycleDisplayMode uses, so
        // the positions, names, star count and my-sky count go in together.
        synchronized (skyView) {
            skyView.loadSkyData(magnitudes, names, displayMode, objectCount);
        }
    }

    private static void put(Double[] points, String[] allNames, int slot, String name, Double[] position) {
        allNames[slot] = name;
        // Slot s holds its azimuth at points[2s] and its altitude at points[2s+1]; for example,
        // slot 12 uses indices 24 and 25.
        points[slot * 2] = position[0];
        points[slot * 2 + 1] = position[1];
    }

    // ---------------------------------------------------------------------------------------
    // Called by the orientation tracker
    // ---------------------------------------------------------------------------------------

    /** The object under the crosshair changed to name. */
    public final void centerOnObject(String name) {
        // The activity's target name is set only while labels are on; the overlay and the marker
        // are updated either way.
        if (settings.labelsEnabled) {
            ((ARActivity) activityRef.get()).setTargetName(name);
        }
        overlayRenderer.configure(0.0f, 0.0f, 0, name, " ", "");
        targetMarker.visible = true;
        // In the academy the object under the crosshair is the one Select takes.
        AcademyGame game = settings.game;
        // In constellation rounds the crosshair object is turned into its constellation before
        // being stored as the selection, so Select compares constellations, not stars.
        if (settings.active && game != null && game.state != null) {
            game.state.selectedCelestial = game.celType == AcademyMode.CONSTELLATIONS
                    ? ConstellationData.constellationOf(name) : name;
        }
        requestRedraw();
    }

    /** The view turned to another whole degree: the HUD heading follows. */
    public final void resizeOverlay(int yawDeg, int pitchDeg) {
        // Only the yaw becomes the HUD heading.
        settings.heading = yawDeg;
        requestRedraw();
    }

    public final void requestRedraw() {
        // Reads the field once so the check and the call see the same view; before surfaceView is
        // set, redraw requests are ignored.
        ARSurfaceView view = surfaceView;
        if (view != null) {
            view.requestRender();
        }
    }

    // ---------------------------------------------------------------------------------------
    // HUD buttons
    // ---------------------------------------------------------------------------------------

    /** Points HUD button slot at the quad that starts at vertex firstVertex (its face). */
    private void setFace(int slot, int firstVertex) {
        short[] indices = tiles.indices;
        // Six indices per button: slot 3 writes indices 18-23.
        int i = slot * 6;
        // The quad is drawn as two triangles, (v, v+1, v+3) and (v+1, v+2, v+3). Face 24 gives
        // 24,25,27 and 25,26,27.
        indices[i] = (short) firstVertex;
        indices[i + 1] = (short) (firstVertex + 1);
        indices[i + 2] = (short) (firstVertex + 3);
        indices[i + 3] = (short) (firstVertex + 1);
        indices[i + 4] = (short) (firstVertex + 2);
        indices[i + 5] = (short) (firstVertex + 3);
        // Each call rebuilds the whole index buffer. After the put its position is at the end, so
        // it is rewound to 0 or glDrawElements would start reading past the data.
        tiles.indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
        ((Buffer) tiles.indexBuffer).position(0);
    }

    /** Display mode 0 or 795 goes to 50 stars. */
    public final void cycleDisplayMode() {
        tiles.applyFrameSetB();
        // Always sets 50 stars, whatever the current mode is.
        displayMode = 50;
        synchronized (skyView) {
            // Before the first sky frame there is nothing to hand on; the new count is used when
            // loadPositions runs next.
            if (magnitudes != null) {
                skyView.loadSkyData(magnitudes, names, displayMode, objectCount);
            }
        }
    }

    /** Back to the current time. */
    public final void resetTime() {
        settings.playing = false;
        settings.paused = false;
        tiles.applyFrameSetL();
        // Clearing the flags and restarting the calculator returns the sky to the current time.
        restartSky();
    }

    public final void releaseShowTimeBar() {
        setFace(0, 0);
    }

    public final void releasePlay() {
        // The face follows the paused flag, not the playing flag.
        if (settings.paused) {
            tiles.applyFrameSetK();
        } else {
            tiles.applyFrameSetL();
        }
    }

    public final void releaseReset() {
        // Each plain release restores the face the constructor gave that slot: slot 2 to 24, slot
        // 3 to 32, and so on.
        setFace(2, 24);
    }

    public final void releaseStepBack() {
        setFace(3, 32);
    }

    public final void releaseStepForward() {
        setFace(4, 40);
    }

    public final void releaseCamera() {
        // Without AR the camera button has a face of its own; with AR it shows whether the camera
        // is on or off.
        if (!settings.arEnabled) {
            tiles.applyFrameSetC();
        } else if (settings.cameraOn) {
            tiles.applyFrameSetD();
        } else {
            tiles.applyFrameSetE();
        }
    }

    public final void releaseGrid() {
        if (settings.gridShown) {
            tiles.applyFrameSetI();
        } else {
            tiles.applyFrameSetH();
        }
    }

    public final void releaseCenter() {
        setFace(7, 80);
    }

    public final void releaseHideTimeBar() {
        setFace(8, 88);
    }

    public final void releaseDisplayMode() {
        // 795 stars gives face A and 50 gives face B; any other count, such as 0, gives face J.
        if (displayMode == STAR_SLOTS) {
            tiles.applyFrameSetA();
        } else if (displayMode == 50) {
            tiles.applyFrameSetB();
        } else {
            tiles.applyFrameSetJ();
        }
    }

    public final void releaseLock() {
        if (settings.locked) {
            tiles.applyFrameSetG();
        } else {
            tiles.applyFrameSetF();
        }
    }

    public final void releaseExit() {
        setFace(11, 136);
    }

    public final void releaseSearch() {
        setFace(12, 144);
    }

    public final void releaseConfig() {
        setFace(13, 152);
    }

    // ---------------------------------------------------------------------------------------
    // Academy and sky calculation
    // ---------------------------------------------------------------------------------------

    /** Ends the reveal of the academy's Show. */
    public final void applyGameSettings(AcademyGame game) {
        AppUtils.checkParameterNotNull(game, "academyGame");
        // Turns off aiming and translated names and hides the banner, so the revealed answer no
        // longer points at anything.
        skyView.aimingEnabled = false;
        skyView.useTranslatedNames = false;
        overlayRenderer.hide();
    }

    /** Starts the sky calculation again for the current time. */
    public final void restartSky() {
        // The old calculator is only told to stop through its running flag and is not waited for,
        // so the new one can start while the old one finishes.
        releaseSkyResources();
        skyThread = new EphemerisCalculator((double) cameraZoom, (double) cameraTilt,
                configuration.setRefreshInterval(configuration.fovX), uiHandler, assetManager, true,
                STAR_SLOTS, app.settings.SkyLayer.PLANETS, false, configuration.items);
        // The new calculator runs on a fresh thread through RendererTask kind 0; its frames arrive
        // through uiHandler.
        new Thread(new RendererTask(this, 0)).start();
    }

    public final void releaseSkyResources() {
        EphemerisCalculator calculator = skyThread;
        if (calculator != null) {
            // Stops the calculator through its running flag; nothing happens when no calculator
            // exists.
            calculator.running = false;
        }
    }

    public final void stop() {
        // Cleared first, so onDrawFrame stops drawing anything but the clear from its next frame
        // on.
        surfaceIsReady = false;
        releaseSkyResources();
        skyView.stop();
    }

    // ---------------------------------------------------------------------------------------
    // GL
    // ---------------------------------------------------------------------------------------

    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;attribute vec4 aPosition;void main(){gl_Position=uMatrix*aPosition;}";
    /**
     * The HUD program transforms each position by uMatrix and fills it with the single colour
     * uColor.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;uniform vec4 uColor;void main(){gl_FragColor=uColor;}";
    /**
     * The camera program passes positions through untransformed and samples an external OES
     * texture, which is the kind of texture a SurfaceTexture feeds.
     */
    private static final String CAMERA_VERTEX_SHADER = "attribute vec4 aPosition;attribute vec2 aTexCoord;"
            + "varying vec2 vTexCoord;void main(){gl_Position=aPosition;vTexCoord=aTexCoord;}";
    private static final String CAMERA_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES uTexture;varying vec2 vTexCoord;"
            + "void main(){gl_FragColor=texture2D(uTexture,vTexCoord);}";

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Clears to fully transparent black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The HUD program and the tile vertices are built here because GL objects can only be made
        // once the GL context exists on this thread.
        program = program(VERTEX_SHADER, FRAGMENT_SHADER);
        tiles.tileSize = 2.0f;
        tiles.material = new VertexBufferHolder(tiles.buildVertices(true));
        // The camera picture arrives in this texture once the camera button opens the camera.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        previewSurface.textureIds = textures;
        previewSurface.textureId = textures[0];
        previewSurface.surfaceView = surfaceView;
        // The SurfaceTexture is tied to the new texture name, and previewSurface is told of each
        // new camera frame through its listener.
        previewSurface.surfaceTexture = new SurfaceTexture(textures[0]);
        previewSurface.surfaceTexture.setOnFrameAvailableListener(previewSurface);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The camera quad has its own program and buffers, separate from the HUD program.
        previewSurface.programHandle = program(CAMERA_VERTEX_SHADER, CAMERA_FRAGMENT_SHADER);
        // The camera picture fills the screen.
        previewSurface.vertexBuffer = floats(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
        // The texture's v runs opposite to screen y: the bottom-left corner takes (0,1) and the
        // top-left takes (0,0).
        previewSurface.texCoordBuffer = floats(new float[] {0, 1, 1, 1, 0, 0, 1, 0});
        // Set last, so onDrawFrame never runs with programs or buffers that are not built yet.
        surfaceIsReady = true;
    }

    private static int program(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        int vertex = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertex, vertexSource);
        GLES20.glCompileShader(vertex);
        int fragment = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragment, fragmentSource);
        GLES20.glCompileShader(fragment);
        // Both shaders are attached before linking; the program handle is returned whether or not
        // they compiled.
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static FloatBuffer floats(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float: 8 floats take 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float ratio = (float) width / height;
        // An orthographic box with y from -1 to 1 and x scaled by the aspect ratio. A 1080 x 1920
        // surface gives a ratio of 0.5625, so x runs from -0.5625 to 0.5625. This fills floats
        // 0-15 of whatever array cameraMatrix holds.
        Matrix.orthoM(cameraMatrix, 0, -ratio, ratio, -1.0f, 1.0f, -1.0f, 1.0f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The HUD buttons' requests: show or hide the time bar, centre the view.
        if (settings.timeBarToggled) {
            // The pending button flags are taken before the pause check, so a toggle or a centre
            // request made while paused is still applied.
            settings.timeBarToggled = false;
            // A positive direction shows the time bar, and zero or a negative one hides it.
            settings.timeBarShown = timeBarDirection > 0;
        }
        if (settings.centerRequested) {
            settings.centerRequested = false;
            skyMotion.panX = 0.0f;
            skyMotion.panY = 0.0f;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Paused or not ready, the frame stays just the clear, an empty transparent screen.
        if (paused || !surfaceIsReady) {
            return;
        }
        if (settings.cameraOn) {
            FrameAvailableRenderer camera = previewSurface;
            // Takes the newest camera frame into the texture; this must happen on the GL thread,
            // whose context owns the texture.
            camera.surfaceTexture.updateTexImage();
            GLES20.glUseProgram(camera.programHandle);
            int cameraPosition = GLES20.glGetAttribLocation(camera.programHandle, "aPosition");
            int cameraTexCoord = GLES20.glGetAttribLocation(camera.programHandle, "aTexCoord");
            // Two floats per vertex, so the stride is 2 x 4 = 8 bytes; the four vertices make the
            // full-screen strip.
            GLES20.glVertexAttribPointer(cameraPosition, 2, GLES20.GL_FLOAT, false, 8, camera.vertexBuffer);
            GLES20.glEnableVertexAttribArray(cameraPosition);
            GLES20.glVertexAttribPointer(cameraTexCoord, 2, GLES20.GL_FLOAT, false, 8, camera.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(cameraTexCoord);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, camera.textureId);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        // The HUD is drawn after the camera picture, so it lands on top of it.
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int matrix = GLES20.glGetUniformLocation(program, "uMatrix");
        int color = GLES20.glGetUniformLocation(program, "uColor");
        // The tracker points cameraMatrix at SkyMatrices.pointBuffer and writes its matrix into floats 32-47.
        GLES20.glUniformMatrix4fv(matrix, 1, false, cameraMatrix, cameraMatrix.length - 16);
        // The banner and arrow of the tracked object, in the crosshair colour.
        if (overlayRenderer.visible) {
            // Held so that the mesh and index buffer are not swapped while this draw reads them.
            synchronized (SkyModel.lock) {
                if (overlayRenderer.activeMesh != null && overlayRenderer.indexBuffer != null) {
                    GLES20.glUniform4f(color, 0.2f, 1.0f, 0.0f, 1.0f);
                    overlayRenderer.activeMesh.bindAttribute(0, position, 2, 32);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, overlayRenderer.indexBuffer.capacity(),
                            GLES20.GL_UNSIGNED_SHORT, overlayRenderer.indexBuffer);
                }
            }
        }
        // The HUD buttons.
        if (tiles.material != null && tiles.indexBuffer != null) {
            GLES20.glUniform4f(color, 1.0f, 1.0f, 1.0f, 0.8f);
            tiles.material.bindAttribute(0, position, 2, 32);
            // The tile index buffer holds 90 indices, so this draws all 15 buttons as 30 triangles
            // in white at 0.8 alpha.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, tiles.indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT,
                    tiles.indexBuffer);
        }
    }
}
