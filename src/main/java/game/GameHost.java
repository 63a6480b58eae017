package game;

/**
 * The activity that hosts a GL screen and hands its frame loop to it (GLGame). Nothing is called on
 * it: it only types the host that a screen is built with.
 */
public interface GameHost {
}
