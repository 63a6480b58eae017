/*
 * Pairs a mesh with a size; sharedValues is one float array common to every instance.
 */
package app.hud;

import app.planet.VertexBufferHolder;
import app.helpers.GameHelper;

public final class SceneHolder {

  public VertexBufferHolder mesh;
  public int size;
  public static float[] sharedValues;

  static {
    new GameHelper(26, 0);
  }

  public SceneHolder() {
    super();
  }
}
