/*
 * Sorts catalogue entries by type into star, galaxy and other index lists, and builds one
 * interleaved vertex array that holds all of them. load stores the radii, colours, names and types
 * in static fields, so every instance shares the most recent load. interleave reads those statics,
 * so reloadPositions reuses the colours and radii from the last load.
 */
package app.hud;

import app.planet.VertexBufferHolder;
import app.render.SpriteShaderProgram;
import java.util.Arrays;

public final class StarCatalog {

  public static float[] colorFloats;
  public static float[] radiusFloats;
  public static String[] nameStrings;
  public static String[] typeStrings;
  public SpriteShaderProgram spriteShader;
  public int starObjectCount;
  public VertexBufferHolder mesh;
  public static int[] unusedSlots;
  public int[] galaxyIndices;
  public int galaxyObjectCount;
  public int[] otherIndices;
  public int otherObjectCount;
  public int[] starIndices;

  public StarCatalog() {
    super();
  }

  /**
   * Each xyz triple becomes 7 floats: the position, the colour triple at the same index, then
   * radiusFloats[i]. One extra zero-filled record sits at the end, so 2 positions give (2+1)*7 =
   * 21 floats. colorFloats needs as many floats as posFloats, and radiusFloats needs one per
   * triple; floats left over past a multiple of 3 are ignored.
   */
  public static float[] interleave(final float[] posFloats) {
    float[] merged = new float[((posFloats.length / 3) + 1) * 7];
    int posIndex = 0;
    int mergedIndex = 0;
    for (int i = 0; i < posFloats.length / 3; i++) {
      merged[mergedIndex]     = posFloats[posIndex];     /* x */
      merged[mergedIndex + 1] = posFloats[posIndex + 1]; /* y */
      merged[mergedIndex + 2] = posFloats[posIndex + 2]; /* z */
      merged[mergedIndex + 3] = colorFloats[posIndex];
      merged[mergedIndex + 4] = colorFloats[posIndex + 1];
      merged[mergedIndex + 5] = colorFloats[posIndex + 2];
      merged[mergedIndex + 6] = StarCatalog.radiusFloats[i];
      posIndex    += 3;
      mergedIndex += 7;
    }
    return merged;
  }

  /**
   * Only entries whose flag is true are counted. Types are matched exactly and with case, and a
   * type outside the listed names lands in no list. Arrays are indexed by flag position, so types
   * must be at least as long as flags and have no null entry where a flag is true.
   */
  public final void load(final float[] posFloats, final float[] radFloats, final float[] colFloats, final boolean[] flags, final String[] types, final String[] names) {
    float[] merged;
    StarCatalog.radiusFloats = radFloats;
    StarCatalog.colorFloats = colFloats;
    StarCatalog.nameStrings = names;
    StarCatalog.typeStrings = types;
    this.starIndices   = new int[flags.length];
    this.galaxyIndices = new int[flags.length];
    this.otherIndices  = new int[flags.length];
    this.starObjectCount = 0;
    this.galaxyObjectCount = 0;
    this.otherObjectCount = 0;
    int counter0 = 0; /* star */
    int counter1 = 0; /* galaxy */
    int counter2 = 0; /* other */
    for (int i = 0; i < flags.length; i++) {
      if (flags[i]) {
        if (types[i].equals("STAR")) {
          this.starObjectCount++;
          this.starIndices[counter0] = i;
          counter0++;
        }
        if (types[i].equals("GALAXY")) {
          this.galaxyObjectCount++;
          this.galaxyIndices[counter1] = i;
          counter1++;
        }
        if (types[i].equals("EXOPLANET") || types[i].equals("STARCLUSTER") || types[i].equals("NEBULA") || types[i].equals("OTHER")) {
          this.otherObjectCount++;
          this.otherIndices[counter2] = i;
          counter2++;
        }
      }
    }
    // Trims each list to its count; for example, 5 flags with 2 stars give a starIndices of length
    // 2.
    this.starIndices   = Arrays.copyOfRange(this.starIndices,   0, this.starObjectCount);
    this.galaxyIndices = Arrays.copyOfRange(this.galaxyIndices, 0, this.galaxyObjectCount);
    this.otherIndices  = Arrays.copyOfRange(this.otherIndices,  0, this.otherObjectCount);
    // Every entry is interleaved whether flagged or not; the index lists only choose among them.
    merged = interleave(posFloats);
    this.mesh = new VertexBufferHolder(merged);
  }

  public final void reloadPositions(final float[] posFloats) {
    float[] merged = interleave(posFloats);
    this.mesh = new VertexBufferHolder(merged);
  }
}
