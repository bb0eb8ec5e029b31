/*
 * Three watch display states: fully on, off, and ambient.
 */
package co.caldevo.library.model;

public enum WatchState {
    ON, OFF, AMBIENT
}
