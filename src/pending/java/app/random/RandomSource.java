package app.random;

import java.util.Random;

/**
 * Adapts a java.util.Random supplied by subclasses to RandomBase, calling getRandom() again on
 * every method. nextBits draws a full nextInt value and passes it to RandomUtils.takeUpperBits
 * with bitCount.
 */
public abstract class RandomSource extends RandomBase {
    public abstract Random getRandom();

    @Override
    public int nextBits(int bitCount) {
        return RandomUtils.takeUpperBits(getRandom().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextInt(int until) {
        return getRandom().nextInt(until);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }
}
