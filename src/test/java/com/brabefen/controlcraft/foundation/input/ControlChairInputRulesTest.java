/*
 * Unit tests for the chair input path: how a ControlChairInputTimeline merges sequenced deltas,
 * how the static bindings in ControlChairInputManager pair player UUIDs with chair positions, and
 * how a delta written as a ControlChairInputPacket and handled on the server reaches the bound
 * session. The bindings are static state, so the tests that bind use fresh random UUIDs. The
 * packet test starts ControlChairInputServerWorker before sending and then polls the session by
 * sequence instead of reading it at once.
 */
package com.brabefen.controlcraft.foundation.input;

import static com.brabefen.controlcraft.foundation.input.ControlChairAxis.*;
import static com.brabefen.controlcraft.foundation.input.ControlChairButton.*;
import static com.brabefen.controlcraft.foundation.input.ControlChairInputManager.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.network.packets.specific.ControlChairInputPacket;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.*;

class ControlChairInputRulesTest {

    // Older deltas are dropped, edges collect until polled, a release beats a press, only a full snapshot sets held.
    @Test
    void timelineOrdersDeltasAndEdges() {
        var timeline = new ControlChairInputTimeline();
        timeline.apply(delta(5).axis(YAW, 0.5).press(B0).build());
        // Sequence 4 is older than the 5 already applied, so its yaw -1.0 and its B1 press are
        // dropped: yaw stays 0.5 and B1 shows up in no mask.
        timeline.apply(delta(4).axis(YAW, -1.0).press(B1).build());
        // Sequence 6 presses and releases B2 in one delta, so both edges are collected but B2 does
        // not end up held.
        timeline.apply(delta(6).press(B2).release(B2).build());
        // Returns the merged state (sequence 6, held B0, pressed B0|B2, released B2), then clears
        // only the pressed and released masks, so held B0 carries over.
        var polled = timeline.snapshotAndClearTransient();
        assertEquals(6, polled.sequence());
        assertEquals(0.5, polled.axis(YAW));
        assertEquals(B0.mask(), polled.heldButtonsMask());
        assertEquals(B0.mask() | B2.mask(), polled.pressedButtonsMask());
        assertEquals(B2.mask(), polled.releasedButtonsMask());
        var after = timeline.snapshot();
        assertEquals(0L, after.pressedButtonsMask() | after.releasedButtonsMask());
        assertTrue(after.held(B0));

        // This delta is not a full snapshot, so its held mask is ignored and held stays B0.
        timeline.apply(delta(7).heldButtonsMask(B3.mask()).build());
        assertEquals(B0.mask(), timeline.snapshot().heldButtonsMask());
        // With fullSnapshot the mask replaces held outright, so B0 is gone, and the B1 press in
        // the same delta is added on top, giving B3|B1.
        timeline.apply(delta(8).fullSnapshot().heldButtonsMask(B3.mask()).press(B1).build());
        assertEquals(B3.mask() | B1.mask(), timeline.snapshot().heldButtonsMask());
    }

    // One chair per player and one player per chair; an evicted player's deltas are refused.
    @Test
    void managerBindsAndEvicts() {
        var a = new WorldBlockPos("overworld", new BlockPos(0, 0, 0));
        var b = new WorldBlockPos("overworld", new BlockPos(1, 0, 0));
        var p = UUID.randomUUID();
        var q = UUID.randomUUID();
        bind(p, a);
        // Binding p again moves it from chair a to chair b and frees a; ensureBound for that same
        // pair returns the existing session object rather than a new one.
        var moved = bind(p, b);
        assertTrue(sessionAt(a).isEmpty());
        assertSame(moved, ensureBound(p, b));

        // q takes chair b from p and p is left with no session, so accept refuses p's delta and
        // takes q's.
        var taken = bind(q, b);
        assertTrue(sessionOf(p).isEmpty());
        assertFalse(accept(p, delta(1).build()));
        assertTrue(accept(q, delta(1).build()));
        // p holds nothing now, so releasing p leaves q bound to b; releaseChair on b then frees q.
        releasePlayer(p);
        assertSame(taken, sessionAt(b).orElseThrow());
        releaseChair(b);
        assertTrue(sessionOf(q).isEmpty());
    }

    // Bytes round trip into the server session: absent axes keep their value, held mask 0 differs from no mask.
    @Test
    void packetRoundTripWithSparseAxesAndHeldMask() throws InterruptedException {
        var server = new MinecraftServer();
        var player = new ServerPlayer(server.m_129783_(), UUID.randomUUID());
        var session = bind(player.m_20148_(), new WorldBlockPos("overworld", new BlockPos(0, 0, 0)));
        ControlChairInputServerWorker.start();
        var context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player, server);

        // The full snapshot at sequence 1 sets held to B1 and yaw to 0.75.
        send(context, delta(1).fullSnapshot().heldButtonsMask(B1.mask()).axis(YAW, 0.75).build());
        // Sequence 2 sends no yaw or pitch, so yaw keeps 0.75 and pitch stays 0.0; the B3 press
        // adds B3 to held, giving B1|B3.
        send(context, delta(2).axis(ROLL, 0.5).axis(THRUST, -0.25).press(B3)
                .thirdPersonView(true).viewAngles(12.5, -7.0).build());
        awaitSequence(session, 2);
        var frame = session.snapshot();
        assertEquals(0.75, frame.axis(YAW));
        assertEquals(0.0, frame.axis(PITCH));
        assertEquals(0.5, frame.axis(ROLL));
        assertEquals(-0.25, frame.axis(THRUST));
        assertEquals(B1.mask() | B3.mask(), frame.heldButtonsMask());
        assertTrue(session.thirdPersonView());
        assertEquals(12.5, session.viewYaw());
        assertEquals(-7.0, session.viewPitch());

        // An explicit held mask of 0 in a full snapshot clears B1 and B3; acceptingInput(false)
        // travels in the same delta.
        send(context, delta(3).acceptingInput(false).fullSnapshot().heldButtonsMask(0L).build());
        awaitSequence(session, 3);
        assertEquals(0L, session.snapshot().heldButtonsMask());
        assertFalse(session.acceptingInput());
    }

    private static ControlChairInputDelta.Builder delta(long sequence) {
        return ControlChairInputDelta.builder(sequence);
    }

    private static void send(NetworkEvent.Context context, ControlChairInputDelta delta) {
        // Writes the delta into a fresh buffer and decodes a new packet from those bytes, so the
        // handled delta has passed through both write and read.
        var buffer = new FriendlyByteBuf(Unpooled.buffer());
        new ControlChairInputPacket(delta).write(buffer);
        new ControlChairInputPacket(buffer).handle(context);
    }

    private static void awaitSequence(ControlChairSession session, long sequence) throws InterruptedException {
        // Polls every 10 ms for up to 200 tries, about 2 seconds, then asserts the exact sequence,
        // so a delta that never arrives fails here instead of hanging.
        for (int i = 0; i < 200 && session.snapshot().sequence() < sequence; i++) {
            Thread.sleep(10);
        }
        assertEquals(sequence, session.snapshot().sequence());
    }
}
