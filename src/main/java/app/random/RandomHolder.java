package app.random;

import app.random2.ThreadLocalRandomSource;

/**
 * Holds the shared RandomSource that BoundedRandom draws from.
 */
public abstract class RandomHolder {
    public static final RandomSource instance = new ThreadLocalRandomSource();
}
