/*
 * Hands out whatever Random its own RandomStorage holds, asking the storage again on every
 * getRandom call.
 */
package app.random;

import java.util.Random;

// RandomSource backed by a RandomStorage
public final class ThreadLocalRandomHolder extends RandomSource {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random getRandom() {
        Random r = implStorage.get();
        return r;
    }
}
