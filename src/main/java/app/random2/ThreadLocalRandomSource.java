/*
 * Returns the calling thread's ThreadLocalRandom as the Random, so each thread draws from its own
 * generator; the instance is null-checked before it is returned.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.common.AppUtils;
import app.random.RandomSource;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        AppUtils.checkNotNullMessage(current, "current()");
        return current;
    }
}
