/*
 * Holds a playback state enum whose only value is Paused.
 */
package com.mivorio.dev628990.app718038;

public final class AudioPlayback {
	public enum PlaybackState {
		Paused
	}
}
