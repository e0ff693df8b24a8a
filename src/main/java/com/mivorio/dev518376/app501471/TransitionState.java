/*
 * Static fields that Navigator writes before a shared-element start; nothing here resets them.
 */
package com.mivorio.dev518376.app501471;

/** The shared-element transition that Navigator last started, until the caller clears it. */
public final class TransitionState {
    public static boolean pending;
    public static int count;

    private TransitionState() {
    }
}
