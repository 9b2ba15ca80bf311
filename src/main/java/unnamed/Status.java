/*
 * The Status values that a VideoPlayer's getStatus reports, in lifecycle order.
 */
package unnamed;

/**
 * The states of a VideoPlayer.
 */
public enum Status {
    INIT, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
}
