/*
 * Builds a 3D view of one body and its moons from the PlanetAssets tables, with a 2D overlay of
 * buttons and a name bar on top. The constructor fills the per-moon tables, sets the layout and
 * button flags on the shared ScaleState, starts the network requests for the body, then builds the
 * meshes, textures and child limbs. Each frame, update advances the limb tree from the touch
 * flags. Paint draws the orbit rings and the limbs under a perspective projection, then switches
 * to the ortho camera for the overlay. Resume and dispose reach every texture through allTextures.
 */
package app.planet;

import android.content.res.AssetManager;
import android.opengl.GLU;
import android.util.DisplayMetrics;

import androidx.appcompat.app.m0_2;

import app.asset.ScaleState;
import app.data.Period;
import app.settings.Configuration;
import app.ui.PlanetAssets;
import app.ui.RequestHelper;

import com.android.billingclient.api.e_2;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import game.GameHost;

import gl.scene.LitMesh;
import gl.scene.Limb;
import gl.scene.OrthoCamera;
import gl.scene.TexCoords;
import gl.scene.Texture;

import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinder.com.Framework.impl.GLGame;
import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.moduleplanet3d.PlanetsMoonsSimulator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The simulator's scene: one body ("sun", the centre of the scene) with its moons as child limbs
 * that orbit it, the buttons of the left column and the bar of bodies at the bottom, drawn with GL
 * 1.x on the host's surface. GLGame builds it on the GL thread and drives it with resume, update,
 * paint and dispose; TouchHandler (MODE_SCALE) switches its flags. For the Sun it loads the daily
 * sunspot series and for the Earth (MOON) the monthly CO2 series from the metrics server.
 */
public final class SolarSystemScreen {

    public final PlanetsMoonsSimulator simulator;
    public final GLGame game;
    public final ScaleState touch;
    public final PlanetAssets planetSystem;
    public final String dateText;
    public Calendar date;
    public final AssetManager location;
    public final int screenWidth;
    public final int screenHeight;

    /**
     * One orbit radius per moon; index i matches moon i, child i of sun and bar item i + 1.
     */
    public final float[] schematicDistances;
    public final float[] schematicSpeeds;
    public final float[] realSpeeds;
    public final float[] bodySizes;

    public final m0_2 background;
    public Limb sun;
    public Texture defaultTexture;
    public Texture alternateTexture;
    public boolean orbitsShown;
    public boolean realScale;
    public boolean extraShown;
    public float spin;

    public final e_2 sunspotStore;
    public boolean sunspotsLoaded;
    public boolean chartAvailable;
    public boolean earthHealthAvailable;
    public float co2LastValue;
    public String co2LastDate;

    public LitMesh sphere;
    public LitMesh ring;
    public LitMesh quad;
    public OrthoCamera hud;
    public Texture buttons;
    public Texture[] nameTextures;
    public Texture[] moonTextures;
    /**
     * True from buildScene until the first resume, so that the first surface skips a second load
     * of the same textures.
     */
    private boolean texturesLoaded;
    /** The whole of each picture, and each button's square of simbuttons.png: made once, drawn every frame. */
    public TexCoords[] buttonRegions;
    /**
     * Full-image regions, one per name texture: index 0 is the body and index i + 1 is moon i, the
     * same numbering as the bar items.
     */
    public TexCoords[] nameRegions;
    public TexCoords alternateRegion;

    public static final int SPHERE_STACKS = 16;
    public static final int SPHERE_SLICES = 32;
    /**
     * 16 stacks times 32 slices, two triangles per cell, gives 3072 vertices; at 8 floats each
     * that is 24576 floats.
     */
    public static final int SPHERE_VERTICES = SPHERE_STACKS * SPHERE_SLICES * 6;

    public SolarSystemScreen(GameHost host, GLGame game, Configuration configuration, float latitude, float longitude, String timeState) {
        // The host must be a PlanetsMoonsSimulator, or this cast throws ClassCastException.
        this.simulator = (PlanetsMoonsSimulator) host;
        this.game = game;
        this.location = game.getAssets();
        this.dateText = timeState == null ? "" : timeState;
        this.date = Calendar.getInstance();
        DisplayMetrics metrics = game.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        planetSystem = new PlanetAssets();
        // A null name becomes "", which matches none of the body names below, so no extra buttons
        // or requests follow.
        planetSystem.planetName = simulator.objectName == null ? "" : simulator.objectName.toUpperCase();
        int moons = planetSystem.getMoonCount();
        schematicDistances = new float[moons];
        schematicSpeeds = planetSystem.getSpeeds();
        realSpeeds = planetSystem.getOrbitRates();
        bodySizes = planetSystem.getScales();
        // Schematic orbits are evenly spaced outside the body, whatever the real distances.
        for (int i = 0; i < moons; i++) {
            // Moon 0 sits at 1.6, moon 1 at 2.2 and moon 2 at 2.8, all outside the unit sphere of
            // radius 1.
            schematicDistances[i] = 1.6F + 0.6F * i;
        }

        background = new m0_2();
        background.setColor(1F, 1F, 1F, 1F);
        orbitsShown = true;

        touch = game.touchInput;
        touch.scene = this;
        // A 1080-pixel-tall screen gives 135-pixel buttons and bar items, and the bar starts at x
        // 270.
        touch.buttonSize = screenHeight / 8F;
        touch.viewHeight = screenHeight;
        touch.barItemSize = touch.buttonSize;
        touch.barStartX = touch.buttonSize * 2;
        touch.barLastIndex = moons;
        // Bar items run from 0, the body, to moons, so this array needs moons + 1 entries.
        touch.barItemPressed = new boolean[moons + 1];
        String name = planetSystem.planetName;
        // Real scale has real moon positions only for Jupiter and Saturn (PlanetAssets.getRadii).
        touch.thirdButtonShown = name.equals("JUPITER") || name.equals("SATURN");
        touch.altButtonsShown = name.equals("SUN");
        touch.textureButtonShown = name.equals("MOON");
        touch.earthButtonShown = name.equals("MOON");

        // Created before refresh, which reads from this store.
        sunspotStore = new e_2(simulator, "sunspotmetrickey", Period.DATE);
        refresh();
        String server = game.getString(R.string.metricsServerUrl);
        if (name.equals("SUN")) {
            SunspotCallback callback = new SunspotCallback(this);
            // The same SunspotCallback serves as both the reply listener and the error listener.
            RequestHelper.getInstance(game).addToRequestQueue(new JsonArrayRequest(server + "/sunspots", callback, callback), game);
        }
        if (name.equals("MOON")) {
            final e_2 co2Store = new e_2(simulator, "co2metrickey", Period.MONTH);
            Response.Listener<JSONArray> co2Listener = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // An empty reply leaves the store untouched and the Earth button off.
                    if (response.length() > 0) {
                        co2Store.a(response.toString());
                        try {
                            JSONObject last = response.getJSONObject(response.length() - 1);
                            String key = last.getString("Key");
                            // The first four characters, a hyphen, then the rest, so "123456"
                            // gives "1234-56"; a key shorter than four characters throws
                            // StringIndexOutOfBoundsException.
                            co2LastDate = key.substring(0, 4) + "-" + key.substring(4);
                            co2LastValue = (float) last.getDouble("Value");
                            earthHealthAvailable = true;
                        } catch (JSONException e) {
                            // A last element without Key or Value ends in a RuntimeException, not
                            // a skipped reply.
                            throw new RuntimeException(e);
                        }
                    }
                }
            };
            RequestHelper.getInstance(game).addToRequestQueue(new JsonArrayRequest(server + "/co2", co2Listener, new VertexBufferHolder(this)), game);
        }
        // Runs last, because it relies on the tables and the touch settings made above.
        buildScene();
    }

    /** The Sun chart can open once the store holds sunspot values. */
    public final void refresh() {
        try {
            chartAvailable = new JSONArray(sunspotStore.b).length() > 0;
        } catch (JSONException e) {
            chartAvailable = false;
        }
    }

    private void buildScene() {
        sphere = new LitMesh(game.renderContext, SPHERE_VERTICES, 0);
        // Each vertex holds 8 floats (position, texture coordinates, normal); the count given is
        // in floats.
        sphere.setVertices(sphereVertices(), SPHERE_VERTICES * 8);
        ring = new LitMesh(game.renderContext, SPHERE_SLICES * 6, 0);
        ring.setVertices(ringVertices(), SPHERE_SLICES * 6 * 8);
        // Holds no vertices yet; drawQuad writes new ones before every draw.
        quad = new LitMesh(game.renderContext, 6, 0);
        hud = new OrthoCamera(game.renderContext, screenWidth, screenHeight);
        loadTextures();
        texturesLoaded = true;
        buttonRegions = new TexCoords[7];
        for (int i = 0; i < buttonRegions.length; i++) {
            // Region i starts at x = height * i and is a square with sides of the atlas height;
            // with a 64-pixel-tall atlas, button 3 spans x 192 to 256.
            buttonRegions[i] = new TexCoords(buttons, buttons.height * i, 0, buttons.height, buttons.height);
        }
        nameRegions = new TexCoords[nameTextures.length];
        for (int i = 0; i < nameRegions.length; i++) {
            nameRegions[i] = new TexCoords(nameTextures[i], 0, 0, nameTextures[i].width, nameTextures[i].height);
        }
        alternateRegion = new TexCoords(alternateTexture, 0, 0, alternateTexture.width, alternateTexture.height);

        // With no name images, nameTextures[0] is defaultTexture (see loadTextures).
        sun = new Limb(sphere, quad, sphere, defaultTexture, nameTextures[0], defaultTexture, false, false, 0);
        int moons = planetSystem.getMoonCount();
        float[] angles = planetSystem.getAngles();
        for (int i = 0; i < moons; i++) {
            // The name image list needs at least moons + 1 entries and the moon image list at
            // least moons, or the indexing here throws ArrayIndexOutOfBoundsException.
            Limb moon = new Limb(sphere, quad, sphere, moonTextures[i], nameTextures[i + 1], moonTextures[i], true, false, 0);
            moon.translateX = schematicDistances[i];
            moon.yawRate = schematicSpeeds[i];
            moon.scale = bodySizes[i];
            moon.yaw = angles[i];
            moon.savedYaw = angles[i];
            sun.children.add(moon);
        }
    }

    private void loadTextures() {
        String[] names = planetSystem.getNameImages();
        String[] moons = planetSystem.getMoonImages();
        defaultTexture = new Texture(game, planetSystem.getSurfaceImage());
        // Only MOON gets its own Earth texture; for every other body both fields hold the same
        // object.
        alternateTexture = planetSystem.planetName.equals("MOON") ? new Texture(game, "earth2datm.jpg") : defaultTexture;
        buttons = new Texture(game, "simbuttons.png");
        // Always at least one slot, so the body has a bar texture even when there are no name
        // images.
        nameTextures = new Texture[Math.max(names.length, 1)];
        for (int i = 0; i < names.length; i++) {
            nameTextures[i] = new Texture(game, names[i]);
        }
        if (names.length == 0) {
            nameTextures[0] = defaultTexture;
        }
        moonTextures = new Texture[moons.length];
        for (int i = 0; i < moons.length; i++) {
            moonTextures[i] = new Texture(game, moons[i]);
        }
    }

    /**
     * On a new surface the textures are loaded again, since the old GL context lost them; the first
     * surface already has the ones that the constructor loaded.
     */
    public final void resume() {
        if (texturesLoaded) {
            // The first call only clears the flag; every later call reloads.
            texturesLoaded = false;
            return;
        }
        for (Texture texture : allTextures()) {
            texture.reload();
        }
    }

    private Texture[] allTextures() {
        // Three fixed slots for the surface, alternate and button textures, then the names and
        // moons.
        Texture[] all = new Texture[nameTextures.length + moonTextures.length + 3];
        all[0] = defaultTexture;
        all[1] = alternateTexture;
        all[2] = buttons;
        System.arraycopy(nameTextures, 0, all, 3, nameTextures.length);
        System.arraycopy(moonTextures, 0, all, 3 + nameTextures.length, moonTextures.length);
        return all;
    }

    /** The first button pauses the motion; while paused, spin turns the scene by hand. */
    public final void update(float deltaTime) {
        // The first button being on stops the motion; the same flag goes to update twice.
        boolean moving = !touch.firstButtonOn;
        // Only the selected moon shows its name, or all of them while the body itself is selected.
        for (int i = 0; i < sun.children.size(); i++) {
            ((Limb) sun.children.get(i)).limbAnimated = touch.selectedBarItem == 0 || touch.selectedBarItem == i + 1;
        }
        sun.update(deltaTime, moving, spin, moving, false, 1);
    }

    public final void paint(float deltaTime) {
        GL10 gl = (GL10) game.renderContext.extra;
        float[] color = (float[]) background.e;
        gl.glClearColor(color[0], color[1], color[2], color[3]);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glViewport(0, 0, screenWidth, screenHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Math.max keeps a zero-height surface from dividing by zero; 1920 by 1080 gives an aspect
        // of about 1.78.
        GLU.gluPerspective(gl, 45F, screenWidth / (float) Math.max(screenHeight, 1), 0.1F, 1000F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // Pinching brings the camera closer; real scale needs room for the outer moons.
        float distance = (realScale ? 40F : 8F) / Math.max(touch.scale, touch.minScale);
        float pitch = 20F;
        gl.glTranslatef(0F, 0F, -distance);
        gl.glRotatef(pitch, 1F, 0F, 0F);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glColor4f(1F, 1F, 1F, 1F);

        if (orbitsShown) {
            // Texturing is off so the rings draw flat grey; it is switched back on and the colour
            // reset to white before the limbs draw.
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glColor4f(0.5F, 0.5F, 0.5F, 1F);
            for (int i = 0; i < sun.children.size(); i++) {
                float radius = ((Limb) sun.children.get(i)).translateX;
                gl.glPushMatrix();
                // Stretches the unit ring in x and z to the moon's orbit radius and leaves y
                // alone, so the ring stays flat; the band's 0.02 width grows with the radius too.
                gl.glScalef(radius, 1F, radius);
                ring.bindPointers();
                ring.draw(SPHERE_SLICES * 6);
                ring.unbindPointers();
                gl.glPopMatrix();
            }
            gl.glColor4f(1F, 1F, 1F, 1F);
            gl.glEnable(GL10.GL_TEXTURE_2D);
        }
        sun.draw(gl, SPHERE_VERTICES, pitch, 1);

        // With depth testing off, the overlay draws over the scene whatever its depth.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        hud.applyCamera();
        float size = touch.buttonSize;
        drawButton(gl, 0, 0, 1, touch.firstButtonPressed, touch.firstButtonOn);
        drawButton(gl, 1, 1, 1, touch.secondButtonPressed, orbitsShown);
        if (touch.thirdButtonShown) {
            drawButton(gl, 2, 2, 1, touch.thirdButtonPressed, touch.thirdButtonOn);
        }
        if (touch.altButtonsShown) {
            // Shares row 2 with the third button; the two never show together, since one needs SUN
            // and the other JUPITER or SATURN.
            drawButton(gl, 3, 2, 1, touch.altButtonPressed, touch.altButtonOn);
            // Row 7 of 1 puts the button at y = height - size * 8, which is 0 when the size is one
            // eighth of the height; it turns green once chart data is present.
            drawButton(gl, 4, 7, 1, touch.chartButtonPressed, chartAvailable);
        }
        if (touch.textureButtonShown) {
            drawButton(gl, 5, 7, 1, touch.textureButtonPressed, touch.textureButtonOn);
        }
        if (touch.earthButtonShown) {
            // Spans rows 5 and 6, from y = size up to 3 * size, just above the row 7 button.
            drawButton(gl, 6, 5, 2, touch.earthButtonPressed, earthHealthAvailable);
        }
        if (extraShown) {
            // The extra panel shows the alternate view of the body beside the buttons.
            drawQuad(gl, alternateTexture, alternateRegion,
                    size * 1.5F, screenHeight - size * 4, size * 3, size * 3, 1F);
        }
        // Both bounds hold, so fewer name textures shorten the bar instead of reading past the
        // array.
        for (int i = 0; i <= touch.barLastIndex && i < nameTextures.length; i++) {
            Texture name = nameTextures[i];
            // Pressed items draw at 0.5, the selected one at full brightness, all others at 0.7.
            float shade = touch.barItemPressed[i] ? 0.5F : (touch.selectedBarItem == i ? 1F : 0.7F);
            drawQuad(gl, name, nameRegions[i],
                    touch.barStartX - touch.barItemSize * 0.5F + touch.barItemSize * i, 0, touch.barItemSize, touch.barItemSize, shade);
        }
    }

    /**
     * Button number index of the atlas simbuttons.png (one square region each), in the left column
     * from row (counted from the top) over rows rows. A pressed button is dimmed and one that is on
     * is tinted green.
     */
    private void drawButton(GL10 gl, int index, int row, int rows, boolean pressed, boolean on) {
        float size = touch.buttonSize;
        TexCoords region = buttonRegions[index];
        if (on) {
            // The green tint survives only when the button is not pressed, since drawQuad's grey
            // shade replaces the current colour.
            gl.glColor4f(0.6F, 1F, 0.6F, 1F);
        }
        drawQuad(gl, buttons, region, 0, screenHeight - size * (row + rows), size, size * rows, pressed ? 0.5F : 1F);
        // Back to white so the next button does not inherit the tint.
        gl.glColor4f(1F, 1F, 1F, 1F);
    }

    private void drawQuad(GL10 gl, Texture texture, TexCoords region, float x, float y, float width, float height, float shade) {
        float[] vertices = {
                x, y, 0, region.left, region.bottom, 0, 0, 1,
                x + width, y, 0, region.right, region.bottom, 0, 0, 1,
                x + width, y + height, 0, region.right, region.top, 0, 0, 1,
                x, y, 0, region.left, region.bottom, 0, 0, 1,
                x + width, y + height, 0, region.right, region.top, 0, 0, 1,
                x, y + height, 0, region.left, region.top, 0, 0, 1};
        // One quad mesh serves every overlay draw, so its vertices are replaced on each call.
        quad.setVertices(vertices, vertices.length);
        // A shade of 1 keeps whatever colour the caller set, such as the green tint.
        if (shade < 1F) {
            gl.glColor4f(shade, shade, shade, 1F);
        }
        texture.bind();
        quad.bindPointers();
        quad.draw(6);
        quad.unbindPointers();
        gl.glColor4f(1F, 1F, 1F, 1F);
    }

    public final void dispose() {
        for (Texture texture : allTextures()) {
            // When the alternate and default textures are the same object, delete runs on it
            // twice.
            texture.delete();
        }
    }

    /** A unit sphere as triangles: position, texture coordinates and normal (equal to the position). */
    private static float[] sphereVertices() {
        float[] vertices = new float[SPHERE_VERTICES * 8];
        int offset = 0;
        for (int stack = 0; stack < SPHERE_STACKS; stack++) {
            for (int slice = 0; slice < SPHERE_SLICES; slice++) {
                int[][] corners = {{stack, slice}, {stack + 1, slice}, {stack + 1, slice + 1}, {stack, slice}, {stack + 1, slice + 1}, {stack, slice + 1}};
                for (int[] corner : corners) {
                    // Theta runs from 0 at the top pole (y = 1) to pi at the bottom, and phi once
                    // around the axis.
                    double theta = Math.PI * corner[0] / SPHERE_STACKS;
                    double phi = 2 * Math.PI * corner[1] / SPHERE_SLICES;
                    float x = (float) (Math.sin(theta) * Math.cos(phi));
                    float y = (float) Math.cos(theta);
                    float z = (float) (Math.sin(theta) * Math.sin(phi));
                    // Slice 32 repeats the position of slice 0 with u = 1 instead of 0, so the
                    // texture wraps without a seam; on a unit sphere the normal is the position.
                    float[] vertex = {x, y, z, corner[1] / (float) SPHERE_SLICES, corner[0] / (float) SPHERE_STACKS, x, y, z};
                    System.arraycopy(vertex, 0, vertices, offset, 8);
                    offset += 8;
                }
            }
        }
        return vertices;
    }

    /** A thin flat ring of radius 1 in the orbit plane. */
    private static float[] ringVertices() {
        float[] vertices = new float[SPHERE_SLICES * 6 * 8];
        int offset = 0;
        for (int slice = 0; slice < SPHERE_SLICES; slice++) {
            double a = 2 * Math.PI * slice / SPHERE_SLICES, b = 2 * Math.PI * (slice + 1) / SPHERE_SLICES;
            // Inner radius 1, outer 1.02; each slice is two triangles with texture coordinates of
            // 0 and an upward normal.
            float[][] corners = {{1F, (float) a}, {1.02F, (float) a}, {1.02F, (float) b}, {1F, (float) a}, {1.02F, (float) b}, {1F, (float) b}};
            for (float[] corner : corners) {
                float[] vertex = {(float) (corner[0] * Math.cos(corner[1])), 0, (float) (corner[0] * Math.sin(corner[1])), 0, 0, 0, 1, 0};
                System.arraycopy(vertex, 0, vertices, offset, 8);
                offset += 8;
            }
        }
        return vertices;
    }
}
