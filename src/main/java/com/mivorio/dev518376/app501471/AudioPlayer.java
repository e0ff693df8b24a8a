/*
 * Names the three player states that the audio service's broadcasts report.
 */
package com.mivorio.dev518376.app501471;

/** The audio service's player, as its broadcasts name it. */
public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum State {
        Playing, Paused, Stopped
    }
}
