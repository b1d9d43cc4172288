/*
 * Carries one control-chair input delta from client to server in compact form. The fields are a
 * sequence number and three flags, then view angles. Next come a mask of changed axes with only
 * their values, the pressed and released button masks, and an optional held-button mask. The delta
 * constructor packs these, and the stream constructor mirrors write field for field. handle
 * rebuilds a delta with toDelta and submits it to ControlChairInputServerWorker, keyed by a value
 * taken from the sending player.
 */
package com.brabefen.controlcraft.foundation.network.packets.specific;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairInputDelta;
import com.brabefen.controlcraft.foundation.input.ControlChairInputServerWorker;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ControlChairInputPacket extends SimplePacketBase {

    private final long sequence;
    private final boolean fullSnapshot;
    private final boolean acceptingInput;
    private final boolean thirdPersonView;
    private final float viewYaw;
    private final float viewPitch;
    private final int axisMask;
    private final float[] axisValues;
    private final long pressedButtonsMask;
    private final long releasedButtonsMask;
    private final boolean hasHeldButtonsMask;
    private final long heldButtonsMask;

    public ControlChairInputPacket(ControlChairInputDelta delta) {
        this.sequence = delta.sequence();
        this.fullSnapshot = delta.isFullSnapshot();
        this.acceptingInput = delta.acceptingInput();
        this.thirdPersonView = delta.thirdPersonView();
        // Angles are narrowed to float for the wire, so the server only ever sees float precision.
        this.viewYaw = (float) delta.viewYaw();
        this.viewPitch = (float) delta.viewPitch();

        // Only updated axes are sent: one mask bit per axis ordinal, values packed in ordinal order.
        int localAxisMask = 0;
        int updateCount = 0;
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            if (delta.axisUpdates().containsKey(axis)) {
                // The int mask holds one bit per ordinal, so only ordinals 0 to 31 can be
                // represented. Example: updates for ordinals 0 and 2 give mask 0b101 = 5 and
                // updateCount 2.
                localAxisMask |= (1 << axis.ordinal());
                updateCount++;
            }
        }
        this.axisMask = localAxisMask;
        this.axisValues = new float[updateCount];
        int writeIndex = 0;
        // A second pass in the same VALUES order makes the k-th stored value belong to the k-th
        // set bit. With mask 5, axisValues[0] is ordinal 0 and axisValues[1] is ordinal 2.
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            Double value = delta.axisUpdates().get(axis);
            if (value != null) {
                this.axisValues[writeIndex++] = value.floatValue();
            }
        }

        this.pressedButtonsMask = delta.pressedButtonsMask();
        this.releasedButtonsMask = delta.releasedButtonsMask();
        // A null held mask means it was not sent at all. The flag keeps that case apart from an
        // explicit mask of 0.
        this.hasHeldButtonsMask = delta.heldButtonsMask() != null;
        this.heldButtonsMask = delta.heldButtonsMask() == null ? 0L : delta.heldButtonsMask();
    }

    public ControlChairInputPacket(FriendlyByteBuf buffer) {
        this.sequence = buffer.m_130258_();
        this.fullSnapshot = buffer.readBoolean();
        this.acceptingInput = buffer.readBoolean();
        this.thirdPersonView = buffer.readBoolean();
        this.viewYaw = buffer.readFloat();
        this.viewPitch = buffer.readFloat();
        this.axisMask = buffer.m_130242_();
        // The value count comes from the mask alone: mask 5 has bitCount 2, so exactly two floats
        // are read. This relies on write emitting one float per set bit.
        this.axisValues = new float[Integer.bitCount(axisMask)];
        for (int i = 0; i < axisValues.length; i++) {
            this.axisValues[i] = buffer.readFloat();
        }
        this.pressedButtonsMask = buffer.readLong();
        this.releasedButtonsMask = buffer.readLong();
        this.hasHeldButtonsMask = buffer.readBoolean();
        this.heldButtonsMask = hasHeldButtonsMask ? buffer.readLong() : 0L;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130103_(sequence);
        buffer.writeBoolean(fullSnapshot);
        buffer.writeBoolean(acceptingInput);
        buffer.writeBoolean(thirdPersonView);
        buffer.writeFloat(viewYaw);
        buffer.writeFloat(viewPitch);
        buffer.m_130130_(axisMask);
        for (float axisValue : axisValues) {
            buffer.writeFloat(axisValue);
        }
        buffer.writeLong(pressedButtonsMask);
        buffer.writeLong(releasedButtonsMask);
        buffer.writeBoolean(hasHeldButtonsMask);
        if (hasHeldButtonsMask) {
            buffer.writeLong(heldButtonsMask);
        }
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        ServerPlayer sender = context.getSender();
        // With no sender, nothing is submitted, and the packet still reports itself as handled.
        if (sender == null) {
            return true;
        }
        // Unlike the other packets here, this is not wrapped in enqueueWork. The worker is
        // therefore called directly from whichever thread runs handle.
        ControlChairInputServerWorker.submit(sender.m_20148_(), toDelta());
        return true;
    }

    private ControlChairInputDelta toDelta() {
        ControlChairInputDelta.Builder builder = ControlChairInputDelta.builder(sequence)
                .acceptingInput(acceptingInput)
                .thirdPersonView(thirdPersonView)
                .viewAngles(viewYaw, viewPitch);
        if (fullSnapshot) {
            builder.fullSnapshot();
        }

        // Walks the axes in ordinal order and consumes values sequentially, the inverse of the
        // packing in the delta constructor.
        int readIndex = 0;
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            if ((axisMask & (1 << axis.ordinal())) != 0) {
                builder.axis(axis, axisValues[readIndex++]);
            }
        }

        builder.pressedButtonsMask(pressedButtonsMask);
        builder.releasedButtonsMask(releasedButtonsMask);
        // heldButtonsMask is only called on the builder when the client actually sent one.
        if (hasHeldButtonsMask) {
            builder.heldButtonsMask(heldButtonsMask);
        }
        return builder.build();
    }
}
