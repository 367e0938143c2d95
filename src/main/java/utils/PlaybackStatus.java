/*
 * The two playback states a player can report: playing or paused.
 */
package utils;

public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
