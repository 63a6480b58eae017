/*
 * Keeps the HUD overlay's geometry. build fills the HudMesh state with 448 vertices of 8 floats
 * each and a 660-entry list of quad indices, and the other methods rewrite parts of that state
 * through HudMesh draw calls or direct index writes. After each change the vertex array is wrapped
 * in a new VertexBufferHolder, the indices are copied into a fresh ShortBuffer, and the results
 * are published to activeMesh and indexBuffer under the static lock. build sets up the arrays the
 * other methods then edit, and show and hide only toggle the visible flag.
 */
package app.hud;

import app.common.AppUtils;
import app.planet.VertexBufferHolder;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.Calendar;

public final class SkyModel {

  /**
   * Static, so one monitor guards the published mesh and index buffer of every SkyModel instance;
   * readers must hold it too to see a matching pair.
   */
  public static final Object lock = new Object();
  /**
   * The mesh last published under the lock; mesh can hold a newer value until the swap.
   */
  public VertexBufferHolder activeMesh;
  /**
   * Every method dereferences this, so it must be assigned before any of them runs.
   */
  public HudMesh state;
  public VertexBufferHolder mesh;
  /**
   * Replaced, never edited, on each index update, and always rewound to position 0.
   */
  public ShortBuffer indexBuffer;
  /**
   * After any index update this is the same array as state.indices, not a copy.
   */
  public short[] indices;
  /** The overlay is drawn while visible (the academy's Show reveals the target). */
  public boolean visible = true;

  public final void show() {
    this.visible = true;
  }

  public final void hide() {
    this.visible = false;
  }

  /** Back to the empty banner. */
  public final void reset() {
    // Same result as configure(0f, 0f, 0, "", " ", ""): both index edits and draw calls match.
    initDefault();
  }

  public SkyModel () {
    super();
  }

  /**
   * Points the second quad of the index list (entries 6–11) at vertices 4–7, which carry
   * lineWidth, lineHeight and gap in slots 4–6 instead of build's 1, offsetX and offsetY, then
   * redraws the name and banner with empty text and republishes both buffers.
   */
  public final void initDefault() {
    // Triangles 4-5-7 and 5-6-7, replacing build's 0-1-3 and 1-2-3 over the base square.
    this.state.indices[6] = 0x04;
    this.state.indices[7] = 0x05;
    this.state.indices[8] = 0x07;
    this.state.indices[9] = 0x05;
    this.state.indices[10] = 0x06;
    this.state.indices[11] = 0x07;
    this.state.drawPlanetName("");
    this.state.drawBanner((float) 0, (float) 0, 0, " ", "");
    this.mesh = new VertexBufferHolder (this.state.vertices);
    this.indices = this.state.indices;
    VertexBufferHolder newMesh = this.mesh;
    synchronized (SkyModel.lock) {
      this.activeMesh = newMesh;
      // put leaves the position at the end of the buffer, so position(0) rewinds it; without this
      // a reader would find no indices remaining.
      this.indexBuffer = (ShortBuffer) ShortBuffer.allocate(this.indices.length).put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
    }
  }

  /**
   * Same steps as initDefault, but bannerTop goes to drawPlanetName and the other arguments pass
   * straight through to drawBanner.
   */
  public final void configure(final float planetFraction, final float quadSize, final int fontIndex, final String bannerTop, final String bannerBottom, final String continuousQuad) {
    this.state.indices[6] = 0x04;
    this.state.indices[7] = 0x05;
    this.state.indices[8] = 0x07;
    this.state.indices[9] = 0x05;
    this.state.indices[10] = 0x06;
    this.state.indices[11] = 0x07;
    this.state.drawPlanetName(bannerTop);
    this.state.drawBanner(planetFraction, quadSize, fontIndex, bannerBottom, continuousQuad);
    this.mesh = new VertexBufferHolder (this.state.vertices);
    this.indices = this.state.indices;
    VertexBufferHolder newMesh = this.mesh;
    // The mesh and the index buffer change inside one synchronized block, so a reader holding the
    // lock cannot pair the new mesh with the old indices.
    synchronized (SkyModel.lock) {
      this.activeMesh = newMesh;
      this.indexBuffer = (ShortBuffer) ShortBuffer.allocate(this.indices.length).put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
    }
  }

  /**
   * Clears the label through drawLabel and republishes both buffers; unlike configure it leaves
   * index entries 6–11 as they are.
   */
  public final void rebuildStars() {
    this.state.drawLabel("");
    this.mesh = new VertexBufferHolder (this.state.vertices);
    this.indices = this.state.indices;
    VertexBufferHolder newMesh = this.mesh;
    synchronized (SkyModel.lock) {
      this.activeMesh = newMesh;
      this.indexBuffer = (ShortBuffer) ShortBuffer.allocate(this.indices.length).put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
    }
  }

  /**
   * Only the vertex data is redrawn, so only activeMesh is swapped; indexBuffer and indices keep
   * whatever the last index update left.
   */
  public final void applyDate(Calendar calendar) {
    this.state.updateDate(calendar);
    this.mesh = new VertexBufferHolder (this.state.vertices);
    VertexBufferHolder newMesh = this.mesh;
    synchronized (SkyModel.lock) {
      this.activeMesh = newMesh;
    }
  }

  /**
   * Aims the first quad (entries 0–5) at vertices 440–443, the square of half-size 0.25 that build
   * writes at floats 3520–3551. The vertex array is untouched, so only indexBuffer is rebuilt.
   * state.enabled is not changed, so a later build still chooses by that flag.
   */
  public final void useStarSprites() {
    this.state.indices[0] = 440;
    this.state.indices[1] = 441;
    this.state.indices[2] = 443;
    this.state.indices[3] = 441;
    this.state.indices[4] = 442;
    this.state.indices[5] = 443;
    this.indices = this.state.indices;
    synchronized (SkyModel.lock) {
      this.indexBuffer = (ShortBuffer) ShortBuffer.allocate(this.indices.length).put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
    }
  }

  /**
   * Like useStarSprites, but uses vertices 444–447, the quad at floats 3552–3583 that carries
   * sizeX, sizeY and spacing.
   */
  public final void useGalaxySprites() {
    this.state.indices[0] = 444;
    this.state.indices[1] = 445;
    this.state.indices[2] = 447;
    this.state.indices[3] = 445;
    this.state.indices[4] = 446;
    this.state.indices[5] = 447;
    this.indices = this.state.indices;
    synchronized (SkyModel.lock) {
      this.indexBuffer = (ShortBuffer) ShortBuffer.allocate(this.indices.length).put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
    }
  }

  /**
   * Rebuilds everything from scratch: the colour fields, the full vertex array and the index list,
   * then a single publish. enabled replaces every colour triple with (1, 0, 0) and zeroes offsetX
   * and offsetY. bannerEnabled is stored as state.enabled and decides which sprite quad the first
   * six indices draw.
   */
  public final void build(Calendar date, boolean enabled, boolean bannerEnabled) {
    this.state.enabled = bannerEnabled;
    // The same string feeds the base, line and size triples, so those three start equal; only the
    // highlight triple comes from a different string.
    float[] rgb = AppUtils.hexToRgb("#33ff00");
    this.state.baseR = (float) rgb[0];
    this.state.baseG = (float) rgb[1];
    this.state.baseB = (float) rgb[2];
    rgb = AppUtils.hexToRgb("#33ff00");
    this.state.lineWidth = (float) rgb[0];
    this.state.lineHeight = (float) rgb[1];
    this.state.gap = (float) rgb[2];
    rgb = AppUtils.hexToRgb("#f2f2f2");
    this.state.highlightR = (float) rgb[0];
    this.state.highlightG = (float) rgb[1];
    this.state.highlightB = (float) rgb[2];
    rgb = AppUtils.hexToRgb("#33ff00");
    this.state.sizeX = (float) rgb[0];
    this.state.sizeY = (float) rgb[1];
    this.state.spacing = (float) rgb[2];
    // Overrides the hex colours set above, so when enabled they have no effect.
    if (enabled) {
      this.state.offsetX = (float) 0;
      this.state.offsetY = (float) 0;
      this.state.baseR = (float) 1;
      this.state.baseG = (float) 0;
      this.state.baseB = (float) 0;
      this.state.highlightR = (float) 1;
      this.state.highlightG = (float) 0;
      this.state.highlightB = (float) 0;
      this.state.lineWidth = (float) 1;
      this.state.lineHeight = (float) 0;
      this.state.gap = (float) 0;
      this.state.sizeX = (float) 1;
      this.state.sizeY = (float) 0;
      this.state.spacing = (float) 0;
    } else {
      // Here the colour triples keep their hex values and both offsets become 1.
      this.state.offsetX = (float) 1;
      this.state.offsetY = (float) 1;
    }
    // 3584 floats are 448 vertices of 8: vertex v starts at float 8*v, for example vertex 440 at
    // 3520.
    this.state.vertexIndex = 3584;
    this.state.vertices = new float[3584];
    // Vertices 0–3 form a square with corners at ±0.5, ordered top-left, bottom-left,
    // bottom-right, top-right. Slots 2–3 hold (0.75, 0), (0.5, 0), (0.5, 0.5), (0.75, 0.5), slots
    // 4–6 hold 1, offsetX and offsetY, and slot 7 is 0.
    this.state.vertices[0] = (float) -0.5;
    this.state.vertices[1] = (float) 0.5;
    this.state.vertices[2] = (float) 0.75;
    this.state.vertices[3] = (float) 0;
    this.state.vertices[4] = (float) 1;
    this.state.vertices[5] = this.state.offsetX;
    this.state.vertices[6] = this.state.offsetY;
    this.state.vertices[7] = (float) 0;
    this.state.vertices[8] = (float) -0.5;
    this.state.vertices[9] = (float) -0.5;
    this.state.vertices[10] = (float) 0.5;
    this.state.vertices[11] = (float) 0;
    this.state.vertices[12] = (float) 1;
    this.state.vertices[13] = this.state.offsetX;
    this.state.vertices[14] = this.state.offsetY;
    this.state.vertices[15] = (float) 0;
    this.state.vertices[16] = (float) 0.5;
    this.state.vertices[17] = (float) -0.5;
    this.state.vertices[18] = (float) 0.5;
    this.state.vertices[19] = (float) 0.5;
    this.state.vertices[20] = (float) 1;
    this.state.vertices[21] = this.state.offsetX;
    this.state.vertices[22] = this.state.offsetY;
    this.state.vertices[23] = (float) 0;
    this.state.vertices[24] = (float) 0.5;
    this.state.vertices[25] = (float) 0.5;
    this.state.vertices[26] = (float) 0.75;
    this.state.vertices[27] = (float) 0.5;
    this.state.vertices[28] = (float) 1;
    this.state.vertices[29] = this.state.offsetX;
    this.state.vertices[30] = this.state.offsetY;
    this.state.vertices[31] = (float) 0;
    // Vertices 4–7 repeat the same corners and slot 2–3 values but take lineWidth, lineHeight and
    // gap in slots 4–6.
    this.state.vertices[32] = (float) -0.5;
    this.state.vertices[33] = (float) 0.5;
    this.state.vertices[34] = (float) 0.75;
    this.state.vertices[35] = (float) 0;
    this.state.vertices[36] = this.state.lineWidth;
    this.state.vertices[37] = this.state.lineHeight;
    this.state.vertices[38] = this.state.gap;
    this.state.vertices[39] = (float) 0;
    this.state.vertices[40] = (float) -0.5;
    this.state.vertices[41] = (float) -0.5;
    this.state.vertices[42] = (float) 0.5;
    this.state.vertices[43] = (float) 0;
    this.state.vertices[44] = this.state.lineWidth;
    this.state.vertices[45] = this.state.lineHeight;
    this.state.vertices[46] = this.state.gap;
    this.state.vertices[47] = (float) 0;
    this.state.vertices[48] = (float) 0.5;
    this.state.vertices[49] = (float) -0.5;
    this.state.vertices[50] = (float) 0.5;
    this.state.vertices[51] = (float) 0.5;
    this.state.vertices[52] = this.state.lineWidth;
    this.state.vertices[53] = this.state.lineHeight;
    this.state.vertices[54] = this.state.gap;
    this.state.vertices[55] = (float) 0;
    this.state.vertices[56] = (float) 0.5;
    this.state.vertices[57] = (float) 0.5;
    this.state.vertices[58] = (float) 0.75;
    this.state.vertices[59] = (float) 0.5;
    this.state.vertices[60] = this.state.lineWidth;
    this.state.vertices[61] = this.state.lineHeight;
    this.state.vertices[62] = this.state.gap;
    this.state.vertices[63] = (float) 0;
    // The quad loop below indexes vertices 8 to 439, which build itself never writes; these
    // HudMesh calls run after the array is allocated.
    this.state.updateDate(date);
    this.state.updateWindDisplay(0, 0);
    this.state.drawPlanetName("");
    this.state.drawBanner((float) 0, (float) 0, 0, " ", "");
    this.state.drawLabel("");
    // Vertices 440–443 form a square with corners at ±0.25 and slot 7 set to 2; useStarSprites
    // selects it.
    this.state.vertices[3520] = (float) -0.25;
    this.state.vertices[3521] = (float) 0.25;
    this.state.vertices[3522] = (float) 0.875;
    this.state.vertices[3523] = (float) 0.25;
    this.state.vertices[3524] = (float) 1;
    this.state.vertices[3525] = this.state.offsetX;
    this.state.vertices[3526] = this.state.offsetY;
    this.state.vertices[3527] = (float) 2;
    this.state.vertices[3528] = (float) -0.25;
    this.state.vertices[3529] = (float) -0.25;
    this.state.vertices[3530] = (float) 0.75;
    this.state.vertices[3531] = (float) 0.25;
    this.state.vertices[3532] = (float) 1;
    this.state.vertices[3533] = this.state.offsetX;
    this.state.vertices[3534] = this.state.offsetY;
    this.state.vertices[3535] = (float) 2;
    this.state.vertices[3536] = (float) 0.25;
    this.state.vertices[3537] = (float) -0.25;
    this.state.vertices[3538] = (float) 0.75;
    this.state.vertices[3539] = (float) 0.5;
    this.state.vertices[3540] = (float) 1;
    this.state.vertices[3541] = this.state.offsetX;
    this.state.vertices[3542] = this.state.offsetY;
    this.state.vertices[3543] = (float) 2;
    this.state.vertices[3544] = (float) 0.25;
    this.state.vertices[3545] = (float) 0.25;
    this.state.vertices[3546] = (float) 0.875;
    this.state.vertices[3547] = (float) 0.5;
    this.state.vertices[3548] = (float) 1;
    this.state.vertices[3549] = this.state.offsetX;
    this.state.vertices[3550] = this.state.offsetY;
    this.state.vertices[3551] = (float) 2;
    // Vertices 444–447 have x at ±0.25 and y at 0.925 or 0.425, with the size triple in slots 4–6;
    // useGalaxySprites selects it.
    this.state.vertices[3552] = (float) -0.25;
    this.state.vertices[3553] = (float) 0.925;
    this.state.vertices[3554] = (float) 0.875;
    this.state.vertices[3555] = (float) 0;
    this.state.vertices[3556] = this.state.sizeX;
    this.state.vertices[3557] = this.state.sizeY;
    this.state.vertices[3558] = this.state.spacing;
    this.state.vertices[3559] = (float) 2;
    this.state.vertices[3560] = (float) -0.25;
    this.state.vertices[3561] = (float) 0.425;
    this.state.vertices[3562] = (float) 0.75;
    this.state.vertices[3563] = (float) 0;
    this.state.vertices[3564] = this.state.sizeX;
    this.state.vertices[3565] = this.state.sizeY;
    this.state.vertices[3566] = this.state.spacing;
    this.state.vertices[3567] = (float) 2;
    this.state.vertices[3568] = (float) 0.25;
    this.state.vertices[3569] = (float) 0.425;
    this.state.vertices[3570] = (float) 0.75;
    this.state.vertices[3571] = (float) 0.25;
    this.state.vertices[3572] = this.state.sizeX;
    this.state.vertices[3573] = this.state.sizeY;
    this.state.vertices[3574] = this.state.spacing;
    this.state.vertices[3575] = (float) 2;
    this.state.vertices[3576] = (float) 0.25;
    this.state.vertices[3577] = (float) 0.925;
    this.state.vertices[3578] = (float) 0.875;
    this.state.vertices[3579] = (float) 0.25;
    this.state.vertices[3580] = this.state.sizeX;
    this.state.vertices[3581] = this.state.sizeY;
    this.state.vertices[3582] = this.state.spacing;
    this.state.vertices[3583] = (float) 2;
    // 660 indices make 110 quads of 6: the sprite slot, the base slot and 108 looped quads.
    this.state.indices = new short[660];
    // state.enabled, copied from bannerEnabled, picks quad 444–447 over 440–443.
    if (this.state.enabled) {
      this.state.indices[0] = 444;
      this.state.indices[1] = 445;
      this.state.indices[2] = 447;
      this.state.indices[3] = 445;
      this.state.indices[4] = 446;
      this.state.indices[5] = 447;
    } else {
      this.state.indices[0] = 440;
      this.state.indices[1] = 441;
      this.state.indices[2] = 443;
      this.state.indices[3] = 441;
      this.state.indices[4] = 442;
      this.state.indices[5] = 443;
    }
    // Entries 6–11 start on the base square 0–3; initDefault and configure move them to 4–7.
    this.state.indices[6] = 0;
    this.state.indices[7] = 1;
    this.state.indices[8] = 3;
    this.state.indices[9] = 1;
    this.state.indices[10] = 2;
    this.state.indices[11] = 3;
    int offset = 12;
    short vertexIndex = 8;
    // Each pass emits the triangles (v, v+1, v+3) and (v+1, v+2, v+3) for one four-vertex quad.
    // Starting from offset 12 and v = 8, the 108 passes end at offset 660 having covered vertices
    // 8 to 439, so every value fits in a short.
    while (offset < this.state.indices.length) {
      this.state.indices[offset] = vertexIndex;
      this.state.indices[offset + 1] = (short) (vertexIndex + 1);
      this.state.indices[offset + 2] = (short) (vertexIndex + 3);
      this.state.indices[offset + 3] = (short) (vertexIndex + 1);
      this.state.indices[offset + 4] = (short) (vertexIndex + 2);
      this.state.indices[offset + 5] = (short) (vertexIndex + 3);
      offset += 6;
      offset = (short) offset;
      vertexIndex += 4;
    }
    // Both buffers are built before taking the lock, so only the two assignments are made while it
    // is held.
    VertexBufferHolder newMesh = new VertexBufferHolder (this.state.vertices);
    this.indices = this.state.indices;
    ShortBuffer newIndexBuffer = ShortBuffer.allocate(this.indices.length).put(this.indices);
    ((Buffer) newIndexBuffer).position(0);
    synchronized (SkyModel.lock) {
      this.activeMesh = newMesh;
      this.indexBuffer = newIndexBuffer;
    }
  }
}
