package creators;

/**
 * Makes a copy of the object that it belongs to (app.ui.PlanetAssets' duplicate never yields one).
 */
public interface InstanceCreator {
    Object duplicate();
}
