/*
 * Lists the fixed set of outcome codes for a repair attempt.
 */
package com.brabefen.controlcraft.unstable.management;

public enum RepairResult {
    SUCCESS,
    DID_NOT_REPAIR,
    SHIP_AI_NOT_RECORDED,
    SCHEMATIC_NOT_LOADED,
    CANNOT_ACCESS_LEVEL,
}
