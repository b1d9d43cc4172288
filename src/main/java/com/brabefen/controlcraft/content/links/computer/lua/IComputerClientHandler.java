/*
 * Declares a single no-argument hook, onClientTick, for implementers to supply.
 */
package com.brabefen.controlcraft.content.links.computer.lua;

public interface IComputerClientHandler {
    void onClientTick();
}
