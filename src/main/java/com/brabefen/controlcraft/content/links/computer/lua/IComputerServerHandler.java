/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.brabefen.controlcraft.content.links.computer.lua;

public interface IComputerServerHandler {
}
