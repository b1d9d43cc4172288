/*
 * Follows chair input from client keys to the chair's plant outputs. It also covers rotation under
 * a ship, handle animation, field sync payloads, and cleanup on logout and server stop. Tests
 * share one host and run in a fixed order, each on its own chair at a separate x position. boot
 * resets the store to the defaults once, so W, S, Space and Right act as the tests expect.
 * sitAndCapture seats the host player through the client and presses K before any input is sent.
 */
package com.brabefen.controlcraft.foundation.input;

import static com.brabefen.controlcraft.foundation.input.ControlChairInputManager.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.example.ExampleHost;
import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;
import com.brabefen.controlcraft.foundation.type.descriptive.ControlChairRotationMode;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;
import com.brabefen.controlcraft.registry.ControlCraftPartialModels;
import com.simibubi.create.foundation.render.CachedBufferer;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import org.valkyrienskies.mod.common.StandInShip;

/**
 * Order matters: the first test restarts the client input, and the last one stops the server.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ControlChairInputChainTest {

    private static ExampleHost host;

    @BeforeAll
    static void boot() throws ReflectiveOperationException {
        host = new ExampleHost();
        // Every test relies on the default bindings. For example, W drives ly to 1.0 and S drives
        // it to -1.0.
        ControlChairBindingsStore.replace(ControlChairBindingsProfile.defaults());
    }

    // After a stop and a new init, W and Space, captured, reach the plant through the sender, channel, worker and
    // session; getting off zeroes it.
    @Test
    @Order(1)
    void capturedKeysReachThePlantAndGettingOffReleases() {
        // Stop then init restarts the client input before anything is sent.
        ControlChairClientInput.stop();
        ControlChairClientInput.init();
        var pos = new BlockPos(0, 1, 2);
        var plant = chair(pos).plant();
        sitAndCapture(pos);
        host.press(GLFW_KEY_W);
        host.press(GLFW_KEY_SPACE);
        assertTrue(host.tickUntil(() -> plant.output("ly") == 1.0 && plant.output("b0") == 1.0, 40));
        assertEquals(1.0, plant.output("used"));
        assertEquals(1.0, plant.output("hasIn"));

        // The server player dismounts while W and Space are still held, so the zeroing comes from
        // leaving the seat, not from a key release.
        host.player.m_8127_();
        assertTrue(host.tickUntil(() -> plant.output("used") == 0.0, 20));
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            assertEquals(0.0, plant.output(axis.serializedName()));
        }
        assertEquals(0.0, plant.output("b0") + plant.output("hasIn"));
        host.release(GLFW_KEY_W);
        host.release(GLFW_KEY_SPACE);
    }

    // Losing the window focus while S is held sends one reset: the chair's axes and hasIn drop to 0.
    @Test
    @Order(2)
    void losingFocusSendsTheReset() {
        var pos = new BlockPos(6, 1, 2);
        var plant = chair(pos).plant();
        sitAndCapture(pos);
        // S stays held throughout, so the later drop to 0 comes from the loss of focus.
        host.press(GLFW_KEY_S);
        assertTrue(host.tickUntil(() -> plant.output("ly") == -1.0 && plant.output("hasIn") == 1.0, 40));
        host.client.windowActive = false;
        assertTrue(host.tickUntil(() -> plant.output("ly") == 0.0 && plant.output("hasIn") == 0.0, 20));
        host.client.windowActive = true;
        host.release(GLFW_KEY_S);
        host.player.m_8127_();
    }

    // FOLLOW_SHIP: the sent view (yaw 30, pitch 20) under a ship turned 90 degrees about Y is world yaw -60.
    @Test
    @Order(3)
    void absAnglesTurnWithTheShip() {
        var pos = new BlockPos(10, 1, 2);
        // A ship built at the chair's position, turned +90 degrees about Y, and added to SHIPS so
        // that the chair is found on it.
        var ship = new StandInShip(pos, pos);
        ship.rotation.rotateY(Math.toRadians(90.0));
        StandInShip.SHIPS.add(ship);
        var plant = chair(pos).plant();
        sitAndCapture(pos);
        host.client.f_91074_.m_146922_(30.0F);
        host.client.f_91074_.m_146926_(20.0F);
        // The sent yaw of 30 combined with the ship's 90-degree turn gives world yaw 30 - 90 =
        // -60.
        assertTrue(host.tickUntil(() -> Math.abs(plant.output("abs_yaw") + 60.0) < 1e-3, 20));
        assertEquals(20.0, plant.output("abs_pitch"), 1e-3);
        // Expected value: sin 60° × cos 20° ≈ 0.8660 × 0.9397 ≈ 0.8138.
        assertEquals(Math.sin(Math.toRadians(60.0)) * Math.cos(Math.toRadians(20.0)), plant.output("abs_view_x"), 1e-4);
        // The ship is removed so the chairs placed later sit on the ground.
        StandInShip.SHIPS.remove(ship);
        host.player.m_8127_();
    }

    // The seated player's handle takes the own roll, not the synced one: 20 deg about its forward axis; others near by show synced axes.
    @Test
    @Order(4)
    void handlePoseFromLocalInputAndSyncedAxes() {
        var pos = new BlockPos(20, 1, 2);
        var plant = chair(pos).plant();
        var local = clientChair(pos);
        sitAndCapture(pos);
        host.press(GLFW_KEY_RIGHT);
        // At full Right input the local handle reaches 20 degrees of roll.
        assertTrue(host.tickUntil(() -> local.animatedHandleRoll(1.0F) == 20.0F, 20));
        var pose = CachedBufferer.partial(ControlCraftPartialModels.CHAIR_HANDLE, local.m_58900_()).renderedPose;
        // A roll of 20 degrees about forward (0, 0, 1) maps up (0, 1, 0) to y = cos 20° ≈ 0.940,
        // and leaves forward at y = 0.
        assertEquals(Math.cos(Math.toRadians(20.0)), pose.transformDirection(new Vector3f(0, 1, 0)).y, 1e-5);
        assertEquals(0.0, pose.transformDirection(new Vector3f(0, 0, 1)).y, 1e-5);
        // Sequence Long.MAX_VALUE sets the host player's server roll to 0. Server rx drops to 0,
        // but the local handle stays at 20 because it follows local input.
        accept(host.player.m_20148_(), ControlChairInputDelta.builder(Long.MAX_VALUE).axis(ControlChairAxis.ROLL, 0.0).build());
        host.tick(3);
        assertEquals(0.0, plant.output("rx"));
        assertEquals(20.0F, local.animatedHandleRoll(1.0F));
        host.release(GLFW_KEY_RIGHT);

        var other = new BlockPos(24, 1, 2);
        chair(other);
        var rider = seat(other);
        // Synced handle angles are the axis values times 20 degrees: roll 0.5 gives 10 and pitch
        // -0.25 gives -5.
        accept(rider.m_20148_(), ControlChairInputDelta.builder(1)
                .axis(ControlChairAxis.ROLL, 0.5).axis(ControlChairAxis.PITCH, -0.25).build());
        var synced = clientChair(other);
        assertTrue(host.tickUntil(() -> synced.animatedHandleRoll(1.0F) == 10.0F && synced.animatedHandlePitch(1.0F) == -5.0F, 10));
        host.player.m_8127_();

        // A chair more than 64 blocks away syncs no field to this client.
        var far = new BlockPos(120, 1, 2);
        chair(far);
        accept(seat(far).m_20148_(), ControlChairInputDelta.builder(1).axis(ControlChairAxis.ROLL, 0.5).build());
        host.tick(3);
        assertEquals(0.0F, clientChair(far).animatedHandleRoll(1.0F));
    }

    // A payload's unknown id is skipped and a truncated record dropped; a request reply reaches only the asker.
    @Test
    @Order(5)
    void fieldSyncPayloadAndRequest() {
        var pos = new BlockPos(28, 1, 2);
        var server = chair(pos);
        var client = clientChair(pos);
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // Layout: a leading 4, then records of id, length and value. Id 9 is unknown and skipped
        // by its length. Id 0 sets ABSOLUTE, and id 1 carries 0.5. The last record declares length
        // 4 but holds only a one-byte boolean.
        buf.m_130130_(4);
        record(buf, 9, b -> b.writeFloat(3.0F));
        record(buf, 0, b -> b.m_130068_(ControlChairRotationMode.ABSOLUTE));
        record(buf, 1, b -> b.writeFloat(0.5F));
        buf.m_130130_(2);
        buf.m_130130_(4);
        buf.writeBoolean(true);
        var payload = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), payload);
        client.clientboundFieldSync().receiveSync(payload);
        client.tick();
        // After the payload, transformRotation(false) is false and the roll shows 10 degrees,
        // while pitch stays at 0.
        assertFalse(client.transformRotation(false));
        assertEquals(10.0F, client.animatedHandleRoll(1.0F));
        assertEquals(0.0F, client.animatedHandlePitch(1.0F));

        // A reply for a freshly logged-in other player must not reach this client, so its fields
        // stay as set.
        server.clientboundFieldSync().receiveRequest(List.of(), host.server.m_6846_().login(UUID.randomUUID()));
        host.tick(2);
        assertFalse(client.transformRotation(false));
        // The client's own request brings back the server's values, under which
        // transformRotation(false) is true and roll is 0.
        client.clientboundFieldSync().request();
        assertTrue(host.tickUntil(() -> client.transformRotation(false) && client.animatedHandleRoll(1.0F) == 0.0F, 5));
    }

    // Logout releases the player's session at once; server stop clears the manager and stops the worker.
    @Test
    @Order(6)
    void logoutAndServerStopRelease() throws InterruptedException {
        var pos = new BlockPos(32, 1, 2);
        chair(pos);
        var rider = seat(pos);
        // The rider's session is removed on logout, before any tick runs.
        host.server.m_6846_().m_11286_(rider);
        assertTrue(sessionOf(rider.m_20148_()).isEmpty());

        var at = WorldBlockPos.of(host.level(), new BlockPos(40, 1, 2));
        var id = UUID.randomUUID();
        // The session is bound directly at (40, 1, 2), where nothing is placed, yet a delta still
        // reaches it through the worker; sequence 1 shows it arrived.
        var before = bind(id, at);
        ControlChairInputServerWorker.submit(id, ControlChairInputDelta.builder(1).build());
        assertTrue(host.tickUntil(() -> before.snapshot().sequence() == 1, 10));
        host.server.stop();
        assertTrue(sessionOf(id).isEmpty());
        // After stop, a newly bound session gets nothing from the stopped worker. No server ticks
        // run, so the test waits 300 ms of wall time instead.
        var after = bind(id, at);
        ControlChairInputServerWorker.submit(id, ControlChairInputDelta.builder(1).build());
        Thread.sleep(300);
        assertEquals(0, after.snapshot().sequence());
    }

    /**
     * Places a chair and ticks twice before reading the server block entity.
     */
    private static ControlChairBlockEntity chair(BlockPos pos) {
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), pos);
        host.tick(2);
        return (ControlChairBlockEntity) host.level().m_7702_(pos);
    }

    private static ControlChairBlockEntity clientChair(BlockPos pos) {
        return (ControlChairBlockEntity) host.client.f_91073_.m_7702_(pos);
    }

    private static void sitAndCapture(BlockPos pos) {
        host.use(pos);
        var chair = WorldBlockPos.of(host.level(), pos);
        // Waits until the client manager reports this chair as the active one.
        assertTrue(host.tickUntil(() -> chair.equals(ClientControlChairManager.snapshot().chairPos()), 20));
        host.press(GLFW_KEY_K);
        host.release(GLFW_KEY_K);
        host.tick();
    }

    // A second player, who has no client, sits down on the server only.
    private static ServerPlayer seat(BlockPos pos) {
        var rider = host.server.m_6846_().login(UUID.randomUUID());
        BlockState state = host.level().m_8055_(pos);
        // Calls m_6227_ on the block directly on the server, with null as the last argument.
        state.m_60734_().m_6227_(state, host.level(), pos, rider, InteractionHand.MAIN_HAND, null);
        assertTrue(host.tickUntil(() -> sessionOf(rider.m_20148_()).isPresent(), 5));
        return rider;
    }

    /**
     * Writes one record as its id, its byte length, then the value bytes, so a reader can skip an
     * unknown id by its length.
     */
    private static void record(FriendlyByteBuf buf, int id, Consumer<FriendlyByteBuf> value) {
        var field = new FriendlyByteBuf(Unpooled.buffer());
        value.accept(field);
        buf.m_130130_(id);
        buf.m_130130_(field.readableBytes());
        buf.writeBytes(field, field.readerIndex(), field.readableBytes());
    }
}
