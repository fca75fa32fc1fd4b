package org.miretra.internal.util;

import java.util.concurrent.atomic.AtomicLong;

/** Hands out increasing note ids. */
public final class IdGenerator {

    private static final AtomicLong LAST = new AtomicLong();

    private IdGenerator() {
    }

    /** Later ids will be above {@code id}. */
    public static void ensureAbove(long id) {
        long current;
        do {
            current = LAST.get();
        } while (current < id && !LAST.compareAndSet(current, id));
    }

    public static long next() {
        // Gives 1 first when nothing was seeded.
        return LAST.incrementAndGet();
    }
}
