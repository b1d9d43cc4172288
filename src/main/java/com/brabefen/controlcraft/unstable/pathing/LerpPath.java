/*
 * Path split into numbered segments, each mapped to a value of type C.
 */
package com.brabefen.controlcraft.unstable.pathing;

public interface LerpPath<C> {
    int segments();

    C lerp(int segmentIndex);
}
