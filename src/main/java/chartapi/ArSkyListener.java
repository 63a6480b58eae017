package chartapi;

/**
 * The AR renderer as the AR orientation tracker holds it.
 */
public interface ArSkyListener {
}
