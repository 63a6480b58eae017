package app.random;

import java.util.Random;

/**
 * One Random for each thread, made on the thread's first use.
 */
public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
