/*
 * A single end-to-end test. It builds an ExampleHost and binds a session for the host player at
 * block (0, 1, 0). It then sends a delta carrying thrust 0.75 with sendToServer. Success is
 * observed only through the session's latest frame, which is polled for at most 20 ticks.
 */
package com.brabefen.controlcraft;

import com.brabefen.controlcraft.example.ExampleHost;
import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairInputDelta;
import com.brabefen.controlcraft.foundation.input.ControlChairInputManager;
import com.brabefen.controlcraft.foundation.input.ControlChairSession;
import com.brabefen.controlcraft.foundation.network.packets.specific.ControlChairInputPacket;
import com.brabefen.controlcraft.registry.ControlCraftPackets;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ControlCraftStartTest {

    // Forge constructs the mod, the server starts, and a packet sent through the mod's channel reaches the bound session.
    @Test
    void inputPacketReachesBoundSessionAfterServerStart() throws ReflectiveOperationException {
        ExampleHost host = new ExampleHost();
        // The session is bound before the packet is sent, so it already exists when the server
        // handles the packet.
        ControlChairSession session = ControlChairInputManager.bind(
                host.player.m_20148_(), WorldBlockPos.of(host.level(), new BlockPos(0, 1, 0)));

        // builder(1L) gives the delta sequence 1. Only THRUST is set on it.
        ControlCraftPackets.getChannel().sendToServer(new ControlChairInputPacket(
                ControlChairInputDelta.builder(1L).axis(ControlChairAxis.THRUST, 0.75).build()));

        // Delivery takes ticks, so the check polls with tickUntil. The exact comparison with 0.75
        // holds because 0.75 is exactly representable as a double.
        assertTrue(host.tickUntil(() -> session.latestFrame().axis(ControlChairAxis.THRUST) == 0.75, 20));
    }
}
