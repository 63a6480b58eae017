package chartapi;

/**
 * The AR renderer as the AR touch listener holds it.
 */
public interface ArFrameListener {
}
