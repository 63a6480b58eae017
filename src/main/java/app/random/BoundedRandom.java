/*
 * Draws an int in [0, bound) from the Random that RandomHolder.instance supplies, fetched anew on
 * each call.
 */
package app.random;

import java.io.Serializable;
import java.util.Random;

public final class BoundedRandom extends RandomHolder implements Serializable {
    public final int randomBelow(int bound) {
        Random r = RandomHolder.instance.getRandom();
        return r.nextInt(bound);
    }

    public BoundedRandom() {
    }
}
