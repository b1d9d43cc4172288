/*
 * Turns captured keyboard, mouse-button and mouse-movement events, plus the polled gamepad, into
 * control-chair axis values and a held-button mask, and streams them to the server as sequenced
 * input deltas. The capture methods only record into shared concurrent sets and mouse adders. A
 * daemon sender thread started by init() samples about 60 times a second: it reads the chair
 * snapshot and the bindings profile, then builds a delta against the last state it actually sent.
 * Deltas go out on any change, as a 100 ms heartbeat, and as full snapshots on activation, on a
 * chair change or every second. Leaving the chair sends one zeroing reset, and each sample also
 * publishes a RenderState for rendering code.
 */
package com.brabefen.controlcraft.foundation.input;

import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;
import com.brabefen.controlcraft.foundation.network.packets.specific.ControlChairInputPacket;
import com.brabefen.controlcraft.registry.ControlCraftPackets;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.DoubleAdder;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public final class ControlChairClientInput {

    /**
     * About one sixtieth of a second. Each sample starts this long after the previous one began,
     * not after it finished.
     */
    private static final long SEND_INTERVAL_NANOS = 16_666_667L;
    /**
     * While active, a delta is sent at least this often (100 ms), even when nothing changed.
     */
    private static final long HEARTBEAT_NANOS = 100_000_000L;
    /**
     * A full snapshot repeats every axis and the held mask, so all of them are restated at least
     * once per second.
     */
    private static final long FULL_SNAPSHOT_NANOS = 1_000_000_000L;
    /**
     * Axis changes at or below this size are not resent.
     */
    private static final double AXIS_EPSILON = 0.0001;
    /**
     * View yaw or pitch must move more than this for the angles alone to make a delta worth
     * sending.
     */
    private static final double ANGLE_EPSILON = 0.001;
    /**
     * A scaled mouse rate of this size maps to an axis value of 1, so 600 scaled units per second
     * give 0.3.
     */
    private static final double MAX_MOUSE_RATE = 2000.0;

    /**
     * Mouse movement accumulated between samples. The sender takes and zeroes it with sumThenReset
     * on every sample.
     */
    private static final DoubleAdder MOUSE_X = new DoubleAdder();
    private static final DoubleAdder MOUSE_Y = new DoubleAdder();
    /**
     * These are concurrent sets because the capture methods write them while the sender thread
     * reads them.
     */
    private static final Set<Integer> PRESSED_KEYS = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> PRESSED_MOUSE_BUTTONS = ConcurrentHashMap.newKeySet();
    /**
     * Guards init() so that only one sender thread is started between stop() calls.
     */
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    /**
     * Last absolute cursor position for locked-view turning. False means the next absolute
     * position only sets the baseline.
     */
    private static volatile boolean hasLockedMouseBaseline = false;
    private static volatile double lastLockedMouseX = 0.0;
    private static volatile double lastLockedMouseY = 0.0;
    private static volatile boolean running = false;
    private static @Nullable Thread senderThread = null;
    /**
     * The sender thread replaces this on every sample and renderState() reads it, so readers need
     * the volatile to see the newest record.
     */
    private static volatile RenderState renderState = RenderState.inactive();

    private ControlChairClientInput() {}

    /**
     * Only the first call since start or the last stop() starts the sender thread. Later calls
     * return at once.
     */
    public static void init() {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        running = true;
        Thread thread = new Thread(ControlChairClientInput::runSenderLoop, "ControlCraft-ControlChairClientInput");
        thread.setDaemon(true);
        thread.start();
        senderThread = thread;
    }

    public static void stop() {
        running = false;
        Thread thread = senderThread;
        if (thread != null) {
            thread.interrupt();
            try {
                // Waits out the last sample, so it cannot publish an active state after this.
                thread.join();
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
            }
        }
        senderThread = null;
        renderState = RenderState.inactive();
        clearTransientClientState();
        STARTED.set(false);
    }

    public static RenderState renderState() {
        return renderState;
    }

    /**
     * Always reports the event as consumed. The key counts as held from its pressed call until its
     * release call.
     */
    public static boolean onCapturedKeyInput(int key, boolean pressed) {
        updateSet(PRESSED_KEYS, key, pressed);
        return true;
    }

    public static boolean onCapturedMouseButton(int button, boolean pressed) {
        updateSet(PRESSED_MOUSE_BUTTONS, button, pressed);
        return true;
    }

    /**
     * Relative turn input. It drops the locked-mode baseline, so a later switch to absolute
     * positions starts fresh instead of adding one large jump.
     */
    public static void captureMouseTurn(double dx, double dy) {
        resetMouseTurnBaseline();
        MOUSE_X.add(dx);
        MOUSE_Y.add(dy);
    }

    public static void captureLockedMouseTurn(double absoluteX, double absoluteY) {
        // The first absolute position only establishes the baseline for later deltas.
        if (!hasLockedMouseBaseline) {
            hasLockedMouseBaseline = true;
            lastLockedMouseX = absoluteX;
            lastLockedMouseY = absoluteY;
            return;
        }
        // Example: with a baseline of 100, a new position of 112 adds 12 to MOUSE_X and makes 112
        // the new baseline.
        MOUSE_X.add(absoluteX - lastLockedMouseX);
        MOUSE_Y.add(absoluteY - lastLockedMouseY);
        lastLockedMouseX = absoluteX;
        lastLockedMouseY = absoluteY;
    }

    /**
     * Releases every key and mouse button and discards pending mouse movement, so nothing held
     * earlier reaches the next sample.
     */
    public static void clearCapturedInputState() {
        PRESSED_KEYS.clear();
        PRESSED_MOUSE_BUTTONS.clear();
        resetMouseTurnBaseline();
        drainMouse();
    }

    public static void resetMouseTurnBaseline() {
        hasLockedMouseBaseline = false;
        lastLockedMouseX = 0.0;
        lastLockedMouseY = 0.0;
    }

    /**
     * Runs on the sender thread until stop() clears running. The sequence, the last sent state and
     * the chair position are local to this loop, so only this thread builds deltas.
     */
    private static void runSenderLoop() {
        long lastSampleAt = System.nanoTime();
        long lastSendAt = 0L;
        long lastFullSnapshotAt = 0L;
        long sequence = 0L;
        SentState lastSentState = SentState.empty();
        @Nullable WorldBlockPos lastChairPos = null;
        boolean wasActive = false;

        while (running) {
            long now = System.nanoTime();
            // Time since the previous sample, at least 1 ns. It is used to turn accumulated mouse
            // movement into a rate.
            long sampleDuration = Math.max(1L, now - lastSampleAt);
            lastSampleAt = now;

            Sample sample = sample(sampleDuration);
            updateRenderState(sample);

            if (!sample.active()) {
                // Only a chair that had a delta sent gets a reset, because wasActive becomes true
                // only after a send.
                if (wasActive) {
                    if (ControlCraftPackets.getChannel() != null) {
                        // The reset releases whatever buttons were last sent as held and zeroes
                        // every axis.
                        ControlChairInputDelta resetDelta = buildResetDelta(++sequence, lastSentState);
                        ControlCraftPackets.getChannel().sendToServer(new ControlChairInputPacket(resetDelta));
                    }
                    lastSendAt = now;
                    lastFullSnapshotAt = now;
                }
                drainMouse();
                // Input captured while not in a chair is discarded, so it cannot leak into the
                // first active sample.
                clearCapturedInputState();
                lastSentState = SentState.empty();
                lastChairPos = null;
                wasActive = false;
                parkUntilNextSample(now);
                continue;
            }

            boolean chairChanged = lastChairPos == null || !lastChairPos.equals(sample.chairPos());
            // A full snapshot is forced on becoming active, when the chair position differs from
            // the last one sent, or once a second has passed since the last full one.
            boolean forceFull = !wasActive || chairChanged || (now - lastFullSnapshotAt) >= FULL_SNAPSHOT_NANOS;
            // The sequence number grows for every built delta, even one that is not sent, so sent
            // sequences can have gaps.
            ControlChairInputDelta delta = buildDelta(++sequence, sample, lastSentState, forceFull);
            // A delta is sent if it is forced, if it carries any change from the last sent state,
            // or if 100 ms have passed since the last send.
            boolean send = forceFull || hasPayload(delta, lastSentState) || (now - lastSendAt) >= HEARTBEAT_NANOS;

            // Without a connection nothing below runs. lastSentState then stays put, so the next
            // delta still holds the unsent changes.
            if (send && hasConnection()) {
                ControlCraftPackets.getChannel().sendToServer(new ControlChairInputPacket(delta));
                lastSendAt = now;
                if (forceFull) {
                    lastFullSnapshotAt = now;
                }
                // The comparison baseline changes only on an actual send, and it stores a copy of
                // the axes array.
                lastSentState = SentState.of(
                        sample.axes(),
                        sample.heldButtonsMask(),
                        sample.acceptingInput(),
                        sample.thirdPersonView(),
                        sample.viewYaw(),
                        sample.viewPitch()
                );
                lastChairPos = sample.chairPos();
                wasActive = true;
            }

            parkUntilNextSample(now);
        }
    }

    /**
     * The mouse adders are drained before the active check, so movement made while inactive never
     * carries over. A chair that is active but not accepting input still yields an active sample,
     * with zero axes and a mask of 0.
     */
    private static Sample sample(long sampleDurationNanos) {
        ClientControlChairManager.Snapshot snapshot = ClientControlChairManager.snapshot();
        double rawMouseX = MOUSE_X.sumThenReset();
        double rawMouseY = MOUSE_Y.sumThenReset();
        if (!snapshot.active() || snapshot.chairPos() == null) {
            return Sample.inactive();
        }
        boolean acceptingInput = snapshot.acceptingInput();
        double[] axes = new double[ControlChairAxis.VALUES.length];
        long heldButtonsMask = 0L;

        if (acceptingInput) {
            // Mouse movement feeds the axes only while view lock is active. Otherwise mouse
            // bindings read zero.
            MouseRates mouseRates = snapshot.viewLockActive()
                ? mouseRates(snapshot, sampleDurationNanos, rawMouseX, rawMouseY)
                : MouseRates.zero();
            ControlChairGamepadManager.Snapshot gamepad = ControlChairGamepadManager.snapshot();
            ControlChairBindingsProfile profile = ControlChairBindingsStore.current();

            axes[ControlChairAxis.YAW.ordinal()] = logicalAxisValue(profile.axisBindings(ControlChairAxis.YAW), gamepad, mouseRates);
            axes[ControlChairAxis.PITCH.ordinal()] = logicalAxisValue(profile.axisBindings(ControlChairAxis.PITCH), gamepad, mouseRates);
            axes[ControlChairAxis.ROLL.ordinal()] = logicalAxisValue(profile.axisBindings(ControlChairAxis.ROLL), gamepad, mouseRates);
            axes[ControlChairAxis.THRUST.ordinal()] = logicalAxisValue(profile.axisBindings(ControlChairAxis.THRUST), gamepad, mouseRates);
            heldButtonsMask = computeHeldButtonsMask(profile, gamepad);
        }

        return new Sample(
            true,
            snapshot.chairPos(),
            acceptingInput,
            snapshot.viewYaw(),
            snapshot.viewPitch(),
            snapshot.thirdPersonView(),
            axes,
            heldButtonsMask
        );
    }

    /**
     * A button counts as held if its primary or its secondary binding is down. For example, held
     * buttons with masks 1 and 4 give 5.
     */
    private static long computeHeldButtonsMask(ControlChairBindingsProfile profile, ControlChairGamepadManager.Snapshot gamepad) {
        long mask = 0L;
        for (ControlChairButton button : ControlChairButton.VALUES) {
            ControlChairBindingsProfile.ButtonBindings bindings = profile.buttonBindings(button);
            if (isDigitalBindingDown(bindings.primary(), gamepad) || isDigitalBindingDown(bindings.secondary(), gamepad)) {
                mask |= button.mask();
            }
        }
        return mask;
    }

    /**
     * Takes the positive direction minus the negative one, times the binding's sensitivity, and
     * passes it to m_14008_ with the sensitivity and its negative. Example: positive 1.0, negative
     * 0.25 and sensitivity 2 give 1.5 before that call.
     */
    private static double logicalAxisValue(
        ControlChairBindingsProfile.AxisBindings binding,
        ControlChairGamepadManager.Snapshot gamepad,
        MouseRates mouseRates
    ) {
        double positive = directionValue(binding.positive(), gamepad, mouseRates);
        double negative = directionValue(binding.negative(), gamepad, mouseRates);
        double sensitivity = binding.sensitivity();
        return Mth.m_14008_((positive - negative) * sensitivity, -sensitivity, sensitivity);
    }

    /**
     * Takes the larger of the analog reading and the digital one (1 when down, else 0), so a
     * pressed key wins over a partial stick deflection.
     */
    private static double directionValue(
        ControlChairBindingsProfile.DirectionBinding binding,
        ControlChairGamepadManager.Snapshot gamepad,
        MouseRates mouseRates
    ) {
        double analog = analogValue(binding.analogBinding(), gamepad, mouseRates);
        double digital = isDigitalBindingDown(binding.buttonBinding(), gamepad) ? 1.0 : 0.0;
        return clampUnit(Math.max(analog, digital));
    }

    /**
     * Unbound analog bindings read 0. The mouse cases split the signed rate by sign: a rate of
     * -0.4 gives 0.4 to the negative case and 0 to the positive one.
     */
    private static double analogValue(
        ControlChairBindingsProfile.AnalogBinding binding,
        ControlChairGamepadManager.Snapshot gamepad,
        MouseRates mouseRates
    ) {
        if (!binding.isBound()) {
            return 0.0;
        }
        return switch (binding.type()) {
            case NONE -> 0.0;
            case GAMEPAD_AXIS_POSITIVE -> positiveGamepadAxisValue(gamepad, binding.code());
            case GAMEPAD_AXIS_NEGATIVE -> negativeGamepadAxisValue(gamepad, binding.code());
            case MOUSE_YAW_POSITIVE -> Math.max(mouseRates.yawRate(), 0.0);
            case MOUSE_YAW_NEGATIVE -> Math.max(-mouseRates.yawRate(), 0.0);
            case MOUSE_PITCH_POSITIVE -> Math.max(mouseRates.pitchRate(), 0.0);
            case MOUSE_PITCH_NEGATIVE -> Math.max(-mouseRates.pitchRate(), 0.0);
        };
    }

    /**
     * Triggers return their remapped value directly. Other axes contribute only their positive
     * half.
     */
    private static double positiveGamepadAxisValue(ControlChairGamepadManager.Snapshot gamepad, int axis) {
        double value = normalizedGamepadAxisValue(gamepad, axis);
        return isTriggerAxis(gamepad, axis) ? value : Math.max(value, 0.0);
    }

    /**
     * Triggers have no negative half here and always read 0.
     */
    private static double negativeGamepadAxisValue(ControlChairGamepadManager.Snapshot gamepad, int axis) {
        if (isTriggerAxis(gamepad, axis)) {
            return 0.0;
        }
        return Math.max(-normalizedGamepadAxisValue(gamepad, axis), 0.0);
    }

    /**
     * The raw value is 0 when the index is out of range. Trigger example: raw -1 becomes 0 and raw
     * 0 becomes 0.5.
     */
    private static double normalizedGamepadAxisValue(ControlChairGamepadManager.Snapshot gamepad, int axis) {
        double raw = gamepad.axisValue(axis);
        if (isTriggerAxis(gamepad, axis)) {
            // Triggers report -1..1; remap to 0..1.
            raw = (raw + 1.0) * 0.5;
            return Mth.m_14008_(raw, 0.0, 1.0);
        }
        return Mth.m_14008_(raw, -1.0, 1.0);
    }

    /**
     * Only mapped gamepads get trigger handling. Raw joystick axes with the same indices are
     * treated as ordinary axes.
     */
    private static boolean isTriggerAxis(ControlChairGamepadManager.Snapshot gamepad, int axis) {
        return gamepad.mappedGamepad()
            && (axis == GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER
            || axis == GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER);
    }

    /**
     * Unbound digital bindings are never down. Mouse buttons come from the captured set and
     * gamepad buttons from the polled snapshot.
     */
    private static boolean isDigitalBindingDown(
        ControlChairBindingsProfile.DigitalBinding binding,
        ControlChairGamepadManager.Snapshot gamepad
    ) {
        if (!binding.isBound()) {
            return false;
        }
        return switch (binding.type()) {
            case NONE -> false;
            case KEYBOARD_KEY -> isKeyDown(binding.code());
            case MOUSE_BUTTON -> PRESSED_MOUSE_BUTTONS.contains(binding.code());
            case GAMEPAD_BUTTON -> gamepad.buttonDown(binding.code());
        };
    }

    // Left and right modifier keys count as the same key.
    private static boolean isKeyDown(int key) {
        return switch (key) {
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT ->
                PRESSED_KEYS.contains(GLFW.GLFW_KEY_LEFT_SHIFT) || PRESSED_KEYS.contains(GLFW.GLFW_KEY_RIGHT_SHIFT);
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL ->
                PRESSED_KEYS.contains(GLFW.GLFW_KEY_LEFT_CONTROL) || PRESSED_KEYS.contains(GLFW.GLFW_KEY_RIGHT_CONTROL);
            case GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT ->
                PRESSED_KEYS.contains(GLFW.GLFW_KEY_LEFT_ALT) || PRESSED_KEYS.contains(GLFW.GLFW_KEY_RIGHT_ALT);
            default -> PRESSED_KEYS.contains(key);
        };
    }

    /**
     * Converts accumulated cursor movement into a per-second rate, scaled by the chair's mouse
     * sensitivity, and returns zero rates when the gap exceeds 0.25 s. Example: 10 units of X
     * movement over a 1/60 s sample at scale 1 give 10 × 60 / 2000 = 0.3 yaw before m_14008_ with
     * -1 and 1. invertY flips the sign of pitch.
     */
    private static MouseRates mouseRates(ClientControlChairManager.Snapshot snapshot, long sampleDurationNanos, double rawMouseX, double rawMouseY) {
        double seconds = sampleDurationNanos / 1_000_000_000.0;
        if (seconds <= 0.0 || seconds > 0.25) {
            return MouseRates.zero();
        }
        double scale = snapshot.mouseSensitivityScale() / seconds;
        double yawRate = Mth.m_14008_((rawMouseX * scale) / MAX_MOUSE_RATE, -1.0, 1.0);
        double pitchRate = Mth.m_14008_(((rawMouseY * scale) * (snapshot.invertY() ? -1.0 : 1.0)) / MAX_MOUSE_RATE, -1.0, 1.0);
        return new MouseRates(yawRate, pitchRate);
    }

    private static double clampUnit(double value) {
        return Mth.m_14008_(value, 0.0, 1.0);
    }

    private static void updateSet(Set<Integer> set, int code, boolean pressed) {
        if (pressed) {
            set.add(code);
        } else {
            set.remove(code);
        }
    }

    /**
     * Every delta restates accepting-input, the view mode and the view angles. A full delta also
     * carries the held mask and every axis; otherwise only axes that moved more than AXIS_EPSILON
     * are included.
     */
    private static ControlChairInputDelta buildDelta(long sequence, Sample sample, SentState lastSentState, boolean forceFull) {
        ControlChairInputDelta.Builder builder = ControlChairInputDelta.builder(sequence)
            .acceptingInput(sample.acceptingInput())
            .thirdPersonView(sample.thirdPersonView())
            .viewAngles(sample.viewYaw(), sample.viewPitch());

        if (forceFull) {
            builder.fullSnapshot().heldButtonsMask(sample.heldButtonsMask());
        }

        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            double next = sample.axes()[axis.ordinal()];
            double previous = lastSentState.axes()[axis.ordinal()];
            if (forceFull || Math.abs(next - previous) > AXIS_EPSILON) {
                builder.axis(axis, next);
            }
        }

        // Edges are taken against the last sent mask. If 0b011 was held before and 0b110 is held
        // now, pressed is 0b100 and released is 0b001.
        long pressedButtonsMask = sample.heldButtonsMask() & ~lastSentState.heldButtonsMask();
        long releasedButtonsMask = lastSentState.heldButtonsMask() & ~sample.heldButtonsMask();
        builder.pressedButtonsMask(pressedButtonsMask);
        builder.releasedButtonsMask(releasedButtonsMask);
        return builder.build();
    }

    /**
     * Keeps the last sent view mode and angles but marks input as off. It clears the held mask and
     * releases everything last sent as held.
     */
    private static ControlChairInputDelta buildResetDelta(long sequence, SentState lastSentState) {
        ControlChairInputDelta.Builder builder = ControlChairInputDelta.builder(sequence)
            .acceptingInput(false)
            .thirdPersonView(lastSentState.thirdPersonView())
            .viewAngles(lastSentState.viewYaw(), lastSentState.viewPitch())
            .fullSnapshot()
            .heldButtonsMask(0L)
            .releasedButtonsMask(lastSentState.heldButtonsMask());
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            builder.axis(axis, 0.0);
        }
        return builder.build();
    }

    /**
     * Angles are compared with the last sent values here, since every delta carries them whether
     * or not they moved.
     */
    private static boolean hasPayload(ControlChairInputDelta delta, SentState lastSentState) {
        return !delta.axisUpdates().isEmpty()
            || delta.pressedButtonsMask() != 0L
            || delta.releasedButtonsMask() != 0L
            || delta.acceptingInput() != lastSentState.acceptingInput()
            || delta.thirdPersonView() != lastSentState.thirdPersonView()
            || Math.abs(delta.viewYaw() - lastSentState.viewYaw()) > ANGLE_EPSILON
            || Math.abs(delta.viewPitch() - lastSentState.viewPitch()) > ANGLE_EPSILON;
    }

    /**
     * Rechecks the chair manager at send time, not just the state seen when sampling.
     */
    private static boolean hasConnection() {
        return ClientControlChairManager.snapshot().active() && ControlCraftPackets.getChannel() != null;
    }

    /**
     * Sleeps for what is left of the 1/60 s slot; a sample that overran gets no sleep. parkNanos
     * can return early, for example when stop() interrupts the thread.
     */
    private static void parkUntilNextSample(long sampleStartNanos) {
        long remaining = SEND_INTERVAL_NANOS - (System.nanoTime() - sampleStartNanos);
        if (remaining > 0L) {
            LockSupport.parkNanos(remaining);
        }
    }

    private static void clearTransientClientState() {
        drainMouse();
        clearCapturedInputState();
    }

    /**
     * Rendering gets only the roll and pitch axis values plus the chair position.
     */
    private static void updateRenderState(Sample sample) {
        if (!sample.active() || sample.chairPos() == null) {
            renderState = RenderState.inactive();
            return;
        }
        renderState = new RenderState(
            true,
            sample.chairPos(),
            sample.axes()[ControlChairAxis.ROLL.ordinal()],
            sample.axes()[ControlChairAxis.PITCH.ordinal()]
        );
    }

    private static void drainMouse() {
        MOUSE_X.sumThenReset();
        MOUSE_Y.sumThenReset();
    }

    /**
     * One sampler reading. Its axes are indexed by ControlChairAxis ordinal and stay all zero when
     * input is not accepted.
     */
    private record Sample(
        boolean active,
        @Nullable WorldBlockPos chairPos,
        boolean acceptingInput,
        float viewYaw,
        float viewPitch,
        boolean thirdPersonView,
        double[] axes,
        long heldButtonsMask
    ) {
        private static Sample inactive() {
            return new Sample(false, null, false, 0.0f, 0.0f, false, new double[ControlChairAxis.VALUES.length], 0L);
        }
    }

    /**
     * What the server was last sent. buildDelta, buildResetDelta and hasPayload all compare
     * against it.
     */
    private record SentState(
        double[] axes,
        long heldButtonsMask,
        boolean acceptingInput,
        boolean thirdPersonView,
        float viewYaw,
        float viewPitch
    ) {
        private static SentState empty() {
            return new SentState(new double[ControlChairAxis.VALUES.length], 0L, false, false, 0.0f, 0.0f);
        }

        private static SentState of(double[] axes, long heldButtonsMask, boolean acceptingInput, boolean thirdPersonView, float viewYaw, float viewPitch) {
            return new SentState(Arrays.copyOf(axes, axes.length), heldButtonsMask, acceptingInput, thirdPersonView, viewYaw, viewPitch);
        }
    }

    private record MouseRates(double yawRate, double pitchRate) {
        private static MouseRates zero() {
            return new MouseRates(0.0, 0.0);
        }
    }

    /**
     * Published for rendering. The inactive form has no chair position and zero roll and pitch.
     */
    public record RenderState(
        boolean active,
        @Nullable WorldBlockPos chairPos,
        double roll,
        double pitch
    ) {
        private static RenderState inactive() {
            return new RenderState(false, null, 0.0, 0.0);
        }
    }
}
