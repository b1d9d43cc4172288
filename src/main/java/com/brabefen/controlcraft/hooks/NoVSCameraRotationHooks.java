/*
 * Hook query whose answer is false on every call.
 */
package com.brabefen.controlcraft.hooks;

public class NoVSCameraRotationHooks {

    public static boolean shouldDisable(){
        return false;
    }

}
