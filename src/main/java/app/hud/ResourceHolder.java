/*
 * Holds one GameHelper, built once when the class is loaded.
 */
package app.hud;

import app.helpers.GameHelper;

public abstract class ResourceHolder {

  public static final GameHelper SETTINGS
    = new GameHelper(27, 0);
}
