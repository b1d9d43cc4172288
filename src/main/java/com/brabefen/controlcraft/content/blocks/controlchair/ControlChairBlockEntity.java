package com.brabefen.controlcraft.content.blocks.controlchair;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.brabefen.controlcraft.content.blocks.NetworkBlockEntity;
import com.brabefen.controlcraft.foundation.cimulink.game.peripheral.ControlChairPlant;
import com.brabefen.controlcraft.foundation.data.NetworkKey;
import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairButton;
import com.brabefen.controlcraft.foundation.input.ControlChairClientInput;
import com.brabefen.controlcraft.foundation.input.ControlChairInputFrame;
import com.brabefen.controlcraft.foundation.input.ControlChairInputManager;
import com.brabefen.controlcraft.foundation.input.ControlChairSession;
import com.brabefen.controlcraft.foundation.network.sync.BufCodecs;
import com.brabefen.controlcraft.foundation.network.sync.ClientboundFieldSyncHandler;
import com.brabefen.controlcraft.foundation.type.descriptive.ControlChairRotationMode;
import com.brabefen.controlcraft.utils.MathUtils;
import com.brabefen.controlcraft.utils.VSAccessUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Server side: binds the player seated on the chair to it and reads that player's input once a
 * tick. Client side: turns the handle from the synced or the local player's own input.
 */
public class ControlChairBlockEntity extends SmartBlockEntity implements NetworkBlockEntity {

    private static final NetworkKey ROTATION_MODE = NetworkKey.create("rotation_mode");
    private static final NetworkKey HANDLE_ROLL = NetworkKey.create("handle_roll");
    private static final NetworkKey HANDLE_PITCH = NetworkKey.create("handle_pitch");
    /**
     * Handle angle in degrees at full deflection of an axis of 1.0.
     */
    private static final float HANDLE_MAX_ANGLE = 20.0f;

    private final ClientboundFieldSyncHandler clientboundFieldSync = new ClientboundFieldSyncHandler(this);
    private final ControlChairPlant plant = new ControlChairPlant(this);

    private ControlChairRotationMode rotationMode = ControlChairRotationMode.FOLLOW_SHIP;
    /**
     * The session bound this tick and the frame polled from it; the frame stays empty while nobody
     * is bound.
     */
    @Nullable
    private ControlChairSession session = null;
    private ControlChairInputFrame frame = ControlChairInputFrame.empty();
    /**
     * Axis values that turn the handle: set from the frame on the server, from sync on clients.
     */
    private float handleRoll = 0.0f;
    private float handlePitch = 0.0f;
    private float renderRoll = 0.0f;
    private float renderPitch = 0.0f;
    private float lastRenderRoll = 0.0f;
    private float lastRenderPitch = 0.0f;

    public ControlChairBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        clientboundFieldSync.buildRegistry(ROTATION_MODE, BufCodecs.ofEnum(ControlChairRotationMode.class))
                .withServerGetter(() -> rotationMode)
                .withClientApplier(mode -> rotationMode = mode)
                .register();
        clientboundFieldSync.buildRegistry(HANDLE_ROLL, BufCodecs.FLOAT)
                .withServerGetter(() -> handleRoll)
                .withClientApplier(value -> handleRoll = value)
                .register();
        clientboundFieldSync.buildRegistry(HANDLE_PITCH, BufCodecs.FLOAT)
                .withServerGetter(() -> handlePitch)
                .withClientApplier(value -> handlePitch = value)
                .register();
    }

    @Override
    public ClientboundFieldSyncHandler clientboundFieldSync() {
        return clientboundFieldSync;
    }

    public ControlChairPlant plant() {
        return plant;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (m_58904_() == null) {
            return;
        }
        if (m_58904_().f_46443_) {
            clientboundFieldSync.request();
        } else {
            clientboundFieldSync.initializeServer();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (m_58904_() == null) {
            return;
        }
        if (m_58904_().f_46443_) {
            tickClientHandle();
            return;
        }

        WorldBlockPos chairPos = WorldBlockPos.of(m_58904_(), m_58899_());
        ServerPlayer seated = seatedPlayer();
        if (seated != null) {
            session = ControlChairInputManager.ensureBound(seated.m_20148_(), chairPos);
        } else {
            ControlChairInputManager.releaseChair(chairPos);
            session = null;
        }
        // The only consumer of the session's press and release edges.
        frame = session == null ? ControlChairInputFrame.empty() : session.pollFrame();

        float nextRoll = (float) axis(ControlChairAxis.ROLL);
        float nextPitch = (float) axis(ControlChairAxis.PITCH);
        if (nextRoll != handleRoll) {
            handleRoll = nextRoll;
            clientboundFieldSync.queue(HANDLE_ROLL);
        }
        if (nextPitch != handlePitch) {
            handlePitch = nextPitch;
            clientboundFieldSync.queue(HANDLE_PITCH);
        }
        clientboundFieldSync.tickServer();
    }

    @Nullable
    private ServerPlayer seatedPlayer() {
        if (!(m_58904_() instanceof ServerLevel level)) {
            return null;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20202_() instanceof SeatEntity seat && seat.m_20183_().equals(m_58899_())) {
                return player;
            }
        }
        return null;
    }

    /**
     * The local player's own input moves the handle at once when that player sits here; everyone
     * else sees the values the server synced.
     */
    private void tickClientHandle() {
        lastRenderRoll = renderRoll;
        lastRenderPitch = renderPitch;
        ControlChairClientInput.RenderState local = ControlChairClientInput.renderState();
        if (local.active() && WorldBlockPos.of(m_58904_(), m_58899_()).equals(local.chairPos())) {
            renderRoll = (float) local.roll();
            renderPitch = (float) local.pitch();
        } else {
            renderRoll = handleRoll;
            renderPitch = handlePitch;
        }
    }

    public float animatedHandleRoll(float partialTicks) {
        return (lastRenderRoll + (renderRoll - lastRenderRoll) * partialTicks) * HANDLE_MAX_ANGLE;
    }

    public float animatedHandlePitch(float partialTicks) {
        return (lastRenderPitch + (renderPitch - lastRenderPitch) * partialTicks) * HANDLE_MAX_ANGLE;
    }

    public double axis(ControlChairAxis axis) {
        return frame.axis(axis);
    }

    public boolean button(ControlChairButton button) {
        return frame.held(button);
    }

    public boolean acceptingInput() {
        return session != null && session.acceptingInput();
    }

    public boolean thirdPersonView() {
        return session != null && session.thirdPersonView();
    }

    public double occupiedSignal() {
        return session != null ? 1.0 : 0.0;
    }

    public double absYaw() {
        Vector3d forward = absViewForward();
        return MathUtils.angleReset(Math.toDegrees(Math.atan2(-forward.x(), forward.z())));
    }

    public double absPitch() {
        return Mth.m_14008_(Math.toDegrees(Math.asin(-absViewForward().y())), -90.0, 90.0);
    }

    /**
     * The seated player's view as a unit vector in world space. The client sends ship-local angles
     * while the chair follows the ship, so those are turned by the ship's rotation here.
     */
    public Vector3d absViewForward() {
        double yaw = session == null ? 0.0 : session.viewYaw();
        double pitch = session == null ? 0.0 : session.viewPitch();
        Vector3d forward = new Quaterniond()
                .rotateY(Math.toRadians(-yaw))
                .rotateX(Math.toRadians(pitch))
                .transform(new Vector3d(0.0, 0.0, 1.0));
        if (transformRotation(thirdPersonView())) {
            VSAccessUtils.getShipRotation(m_58904_(), m_58899_()).transform(forward);
        }
        return forward.normalize();
    }

    public Direction getDirection() {
        return m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_);
    }

    public Vector3d frontLocal() {
        Direction facing = getDirection();
        return new Vector3d(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
    }

    /**
     * frontLocal() in world space: turned by the ship's rotation on a ship, unchanged on the ground.
     */
    public Vector3d front() {
        return VSAccessUtils.getShipRotation(m_58904_(), m_58899_()).transform(frontLocal());
    }

    /**
     * Whether the player's view turns with the ship; the camera mode does not change it.
     */
    public boolean transformRotation(boolean thirdPerson) {
        return rotationMode == ControlChairRotationMode.FOLLOW_SHIP;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128359_("RotationMode", rotationMode.name());
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        if (tag.m_128441_("RotationMode")) {
            rotationMode = ControlChairRotationMode.valueOf(tag.m_128461_("RotationMode"));
            clientboundFieldSync.queue(ROTATION_MODE);
        }
    }
}
