package com.mivorio.dev518376.app501471;

/** Helper for testing flag bits. */
public final class BitFlags {
    /** Returns {@code true} if bit 3 (value 8) is set in the value, else {@code false}. */
    public static boolean hasFlag(int value) {
        // E.g. 12 (binary 1100) gives true and 7 gives false.
        return (value & 8) != 0;
    }
}
