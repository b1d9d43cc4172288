/*
 * Tracks, on the client, whether the local player is seated in a control chair, and turns that
 * into a published Snapshot once per tick. Each tick, tick samples the current look angles and
 * finds chair changes by comparing the seat position with the last one. It then consumes the four
 * chair key bindings, keeps or drops the view lock, and re-expresses the player's rotation when
 * the mounted view switches between absolute and ship-relative. The key handlers and tick share
 * plain static fields. Only snapshot is volatile, and publishSnapshot replaces it as a whole
 * record at the end of the work.
 */
package com.brabefen.controlcraft.foundation.managers;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlock;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.content.gui.screens.ControlChairBindingsScreen;
import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.foundation.input.ControlChairClientInput;
import com.brabefen.controlcraft.mixin.accessor.MouseHandlerAccessor;
import com.brabefen.controlcraft.registry.ControlCraftAllKeyBindings;
import com.brabefen.controlcraft.utils.MathUtils;
import com.brabefen.controlcraft.utils.VSAccessUtils;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

@OnlyIn(Dist.CLIENT)
public final class ClientControlChairManager {

    /**
     * Starts inactive and is replaced, never mutated, by publishSnapshot, so a reader always gets
     * one consistent record.
     */
    private static volatile Snapshot snapshot = Snapshot.inactive();

    /**
     * Null whenever the player is not riding a seat on a ControlChairBlock. Objects.equals on it
     * drives the reset in tick.
     */
    @Nullable
    private static WorldBlockPos activeChairPos = null;
    private static boolean inputCaptured = false;
    private static boolean viewLockActive = false;
    /**
     * Angles that applyLockedView forces onto the player while the lock is on.
     */
    private static float lockedYaw = 0.0F;
    private static float lockedPitch = 0.0F;
    /**
     * latestView holds the player's own yaw and clamped pitch. latestWorld holds angles derived
     * from the camera's look vector.
     */
    private static float latestViewYaw = 0.0F;
    private static float latestViewPitch = 0.0F;
    private static float latestWorldYaw = 0.0F;
    private static float latestWorldPitch = 0.0F;
    /**
     * Value as of the last tick, read by publishSnapshot. hasActiveChair() instead reads
     * activeChairPos directly.
     */
    private static boolean hasActiveChair = false;
    /**
     * Absolute-view state from the previous tick, used to spot a switch between absolute and
     * ship-relative view.
     */
    private static boolean lastEffectiveAbsolute = false;

    private ClientControlChairManager() {
    }

    public static void tick() {
        // Sampling comes first so that a chair change below seeds the locked angles from this
        // tick's view.
        sampleViewState();

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        WorldBlockPos nextChairPos = currentChairPos(player);
        boolean chairChanged = !Objects.equals(activeChairPos, nextChairPos);

        // Entering, leaving or swapping chairs releases held input and turns capture and lock off,
        // so nothing carries over between chairs.
        if (chairChanged) {
            resetAllInputStates();
            activeChairPos = nextChairPos;
            inputCaptured = false;
            viewLockActive = false;
            captureCurrentViewAsLocked();
        }

        if (activeChairPos != null) {
            // Each true result consumes one queued press. Two presses in one tick toggle twice and
            // cancel out.
            while (ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_INPUT.get().m_90859_()) {
                setInputCaptured(!inputCaptured);
            }
            while (ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_VIEW_LOCK.get().m_90859_()) {
                toggleViewLockFromInput();
            }
            while (ControlCraftAllKeyBindings.RESET_CONTROL_CHAIR_VIEW.get().m_90859_()) {
                resetViewToChairFacingFromInput();
            }
            while (ControlCraftAllKeyBindings.OPEN_CONTROL_CHAIR_BINDINGS.get().m_90859_()) {
                openBindingsScreenFromInput();
            }
        } else {
            // Presses made while not seated are thrown away so they don't fire on the next
            // sit-down.
            drainChairClicks();
        }

        boolean nextHasActiveChair = activeChairPos != null;
        // A lock is dropped silently if the chair stops supporting it, for example when a camera
        // change makes transformRotation return false.
        if (nextHasActiveChair && viewLockActive && !supportsViewLock()) {
            viewLockActive = false;
        }
        // Re-applied every tick so mouse movement cannot drift the locked view.
        if (nextHasActiveChair && viewLockActive) {
            applyLockedView();
        }

        boolean effectiveAbsolute = nextHasActiveChair && useAbsoluteMountedView();
        // Rotation is re-expressed only on a chair change or when absolute mode flips. A camera
        // toggle that changes transformRotation's answer is one case.
        if (nextHasActiveChair && (chairChanged || lastEffectiveAbsolute != effectiveAbsolute)) {
            reconcilePlayerRotation(effectiveAbsolute);
        }

        // Must be updated before publishSnapshot, which reads this field rather than
        // activeChairPos.
        hasActiveChair = nextHasActiveChair;
        lastEffectiveAbsolute = effectiveAbsolute;
        publishSnapshot();
    }
    /**
     * Refreshes angles and the snapshot between ticks. The chair, capture and lock state stay as
     * the last tick left them.
     */
    public static void captureViewFromMainCamera() {
        sampleViewState();
        publishSnapshot();
    }

    public static boolean hasActiveChair() {
        return activeChairPos != null;
    }

    public static boolean isInputCaptured() {
        return hasActiveChair() && inputCaptured;
    }

    public static boolean isViewLockActive() {
        return hasActiveChair() && viewLockActive;
    }

    public static boolean shouldCancelMouseTurn() {
        return isViewLockActive();
    }

    /**
     * True in absolute view, or with any camera other than first person.
     */
    public static boolean shouldOverrideMountedCamera() {
        return hasActiveChair() && (useAbsoluteMountedView() || isThirdPersonCamera());
    }

    public static Snapshot snapshot() {
        return snapshot;
    }

    /**
     * Null with no player or no active chair. Otherwise it defers to VSAccessUtils with the given
     * partial tick.
     */
    @Nullable
    public static ShipMountedToData mountedData(float partialTicks) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !hasActiveChair()) {
            return null;
        }
        return VSAccessUtils.getShipMountedToData(player, partialTicks);
    }

    /**
     * True when the key and scan code match any of the four chair bindings.
     */
    public static boolean isReservedKey(int key, int scanCode) {
        return ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_INPUT.get().m_90832_(key, scanCode)
                || ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_VIEW_LOCK.get().m_90832_(key, scanCode)
                || ControlCraftAllKeyBindings.RESET_CONTROL_CHAIR_VIEW.get().m_90832_(key, scanCode)
                || ControlCraftAllKeyBindings.OPEN_CONTROL_CHAIR_BINDINGS.get().m_90832_(key, scanCode);
    }

    public static void applyLockedView() {
        if (!isViewLockActive()) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        setPlayerView(player, lockedPitch, lockedYaw);
    }

    /**
     * Looks the position up in the current client level. It yields null when that block entity is
     * missing or of another type.
     */
    @Nullable
    public static ControlChairBlockEntity getActiveChairBlockEntity() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (activeChairPos == null || minecraft.f_91073_ == null) {
            return null;
        }
        return minecraft.f_91073_.m_7702_(activeChairPos.pos()) instanceof ControlChairBlockEntity chair ? chair : null;
    }

    /**
     * Held keys and mouse buttons are cleared first, so nothing pressed stays stuck across the
     * switch between captured and vanilla input.
     */
    private static void setInputCaptured(boolean inputCaptured) {
        resetAllInputStates();
        ClientControlChairManager.inputCaptured = inputCaptured;

        showActionBar(
                Component.m_237113_("Control Chair Input: ")
                        .m_7220_(Component.m_237113_(inputCaptured ? "Captured" : "Vanilla")
                                .m_130938_(style -> style.m_131140_(inputCaptured ? ChatFormatting.GREEN : ChatFormatting.YELLOW)))
        );
    }

    /**
     * Does nothing, and shows no message, if the state is unchanged. Turning the lock on freezes
     * the latest sampled view and applies it at once.
     */
    private static void setViewLockActive(boolean viewLockActive) {
        if (ClientControlChairManager.viewLockActive == viewLockActive) {
            return;
        }
        ClientControlChairManager.viewLockActive = viewLockActive;
        if (viewLockActive) {
            captureCurrentViewAsLocked();
            applyLockedView();
        }
        showActionBar(
                Component.m_237113_("Control Chair View Lock: ")
                        .m_7220_(Component.m_237113_(viewLockActive ? "Locked" : "Free Look")
                                .m_130938_(style -> style.m_131140_(viewLockActive ? ChatFormatting.AQUA : ChatFormatting.YELLOW)))
        );
    }

    /**
     * In absolute view the lock is forced off and a red notice is shown instead of toggling.
     */
    private static void toggleViewLockFromInput() {
        if (!supportsViewLock()) {
            if (viewLockActive) {
                viewLockActive = false;
            }
            showActionBar(
                    Component.m_237113_("Control Chair View Lock: ")
                            .m_7220_(Component.m_237113_("Unavailable In Absolute View")
                                    .m_130938_(style -> style.m_131140_(ChatFormatting.RED)))
            );
            return;
        }

        setViewLockActive(!viewLockActive);
    }

    /**
     * Returns without a message if the chair entity is gone or its forward vector is degenerate.
     */
    private static void resetViewToChairFacingFromInput() {
        if (!supportsViewLock()) {
            showActionBar(
                    Component.m_237113_("Control Chair View Reset: ")
                            .m_7220_(Component.m_237113_("Unavailable In Absolute View")
                                    .m_130938_(style -> style.m_131140_(ChatFormatting.RED)))
            );
            return;
        }

        Angles chairFacing = chairFacingAngles();
        if (chairFacing == null) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        setPlayerView(player, chairFacing.pitch(), chairFacing.yaw());
        // Updated here so the snapshot published this tick already reports the reset angles.
        latestViewYaw = chairFacing.yaw();
        latestViewPitch = chairFacing.pitch();

        // Locked angles must follow the reset, otherwise the next applyLockedView would snap the
        // view back.
        if (viewLockActive) {
            lockedYaw = chairFacing.yaw();
            lockedPitch = chairFacing.pitch();
        }

        showActionBar(
                Component.m_237113_("Control Chair View: ")
                        .m_7220_(Component.m_237113_("Reset To Chair Facing")
                                .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA)))
        );
    }

    private static void openBindingsScreenFromInput() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Ignored while any screen is open, so the bindings screen never replaces another one.
        if (minecraft.f_91080_ != null) {
            return;
        }
        resetAllInputStates();
        minecraft.m_91152_(new ControlChairBindingsScreen());
    }

    private static void drainChairClicks() {
        while (ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_INPUT.get().m_90859_()) {
        }
        while (ControlCraftAllKeyBindings.TOGGLE_CONTROL_CHAIR_VIEW_LOCK.get().m_90859_()) {
        }
        while (ControlCraftAllKeyBindings.RESET_CONTROL_CHAIR_VIEW.get().m_90859_()) {
        }
        while (ControlCraftAllKeyBindings.OPEN_CONTROL_CHAIR_BINDINGS.get().m_90859_()) {
        }
    }

    private static void publishSnapshot() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Marks the snapshot as live only with a player, level and connection present, no screen
        // open, the window focused and the game not paused.
        boolean activeForSender = hasActiveChair
                && minecraft.f_91074_ != null
                && minecraft.f_91073_ != null
                && minecraft.m_91403_() != null
                && minecraft.f_91080_ == null
                && minecraft.m_91302_()
                && !minecraft.m_91104_();
        // When not seated, every field collapses to the inactive defaults, including chairPos.
        if (!hasActiveChair) {
            snapshot = Snapshot.inactive();
            return;
        }
        snapshot = new Snapshot(
                activeForSender,
                activeChairPos,
                inputCaptured,
                viewLockActive,
                latestViewYaw,
                latestViewPitch,
                isServerThirdPersonView(),
                computeMouseRateScale(minecraft),
                minecraft.f_91066_.m_231820_().m_231551_()
        );
    }

    /**
     * Leaves the previous values in place when there is no player or level. World yaw is atan2(-x,
     * z) of the camera look vector. For example, a look vector of (-1, 0, 0) gives atan2(1, 0) =
     * 90.
     */
    private static void sampleViewState() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return;
        }
        latestViewYaw = player.m_146908_();
        latestViewPitch = Mth.m_14036_(player.m_146909_(), -90.0F, 90.0F);
        Vector3f lookVector = minecraft.f_91063_.m_109153_().m_253058_();
        latestWorldYaw = (float) MathUtils.angleReset(Math.toDegrees(Math.atan2(-lookVector.x, lookVector.z)));
        // asin(-y) means looking straight down, y = -1, gives pitch 90.
        latestWorldPitch = (float) Mth.m_14008_(Math.toDegrees(Math.asin(-lookVector.y)), -90.0, 90.0);
    }

    private static void captureCurrentViewAsLocked() {
        lockedYaw = latestViewYaw;
        lockedPitch = latestViewPitch;
    }

    @Nullable
    private static Angles chairFacingAngles() {
        ControlChairBlockEntity chair = getActiveChairBlockEntity();
        if (chair == null) {
            return null;
        }
        // Uses the chair's local front when rotation is transformed and its world front otherwise.
        // This matches the frame the player's angles are kept in.
        Vector3d forward = chair.transformRotation(isThirdPersonCamera()) ? chair.frontLocal() : chair.front();
        // A near-zero vector is rejected because normalizing it would produce NaN angles.
        if (forward.lengthSquared() < 1.0e-6) {
            return null;
        }
        return anglesFromForward(forward.normalize());
    }

    /**
     * The exact opposite of supportsViewLock when a chair entity exists. Both return false without
     * one.
     */
    private static boolean useAbsoluteMountedView() {
        ControlChairBlockEntity activeChair = getActiveChairBlockEntity();
        if (activeChair == null) {
            return false;
        }
        return !activeChair.transformRotation(isThirdPersonCamera());
    }

    private static boolean supportsViewLock() {
        ControlChairBlockEntity activeChair = getActiveChairBlockEntity();
        if (activeChair == null) {
            return false;
        }
        return activeChair.transformRotation(isThirdPersonCamera());
    }

    /**
     * Counts every non-first-person camera, front-facing included, as third person.
     */
    private static boolean isThirdPersonCamera() {
        CameraType cameraType = Minecraft.m_91087_().f_91066_.m_92176_();
        return !cameraType.m_90612_();
    }

    /**
     * Unlike isThirdPersonCamera, only the back-facing third-person mode counts here.
     */
    private static boolean isServerThirdPersonView() {
        return Minecraft.m_91087_().f_91066_.m_92176_() == CameraType.THIRD_PERSON_BACK;
    }

    /**
     * The order of priority is: an active lock wins, then absolute view uses world angles
     * directly, then a ship mount converts the world angles into ship-local ones. With no mount
     * data it falls back to world angles.
     */
    private static void reconcilePlayerRotation(boolean absoluteView) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        if (viewLockActive) {
            setPlayerView(player, lockedPitch, lockedYaw);
            return;
        }

        if (absoluteView) {
            setPlayerView(player, latestWorldPitch, latestWorldYaw);
            latestViewYaw = latestWorldYaw;
            latestViewPitch = latestWorldPitch;
            return;
        }

        ShipMountedToData mountedData = mountedData(1.0F);
        if (mountedData == null) {
            setPlayerView(player, latestWorldPitch, latestWorldYaw);
            latestViewYaw = latestWorldYaw;
            latestViewPitch = latestWorldPitch;
            return;
        }

        // Convert the world-space look direction into ship-local angles
        Quaterniond shipRotation = Optional.ofNullable(mountedData.getShipMountedTo())
                .filter(ClientShip.class::isInstance)
                .map(ClientShip.class::cast)
                .map(ClientShip::getRenderTransform)
                .map(transform -> new Quaterniond(transform.getShipToWorldRotation()))
                .orElseGet(Quaterniond::new);
        // The conjugate of a unit rotation is its inverse, written into a new quaternion so
        // shipRotation stays untouched. For example, if the ship turns local +Z toward world -X, a
        // world yaw of 90 becomes local yaw 0.
        Vector3d localForward = shipRotation.conjugate(new Quaterniond())
                .transform(forwardFromAngles(latestWorldYaw, latestWorldPitch), new Vector3d())
                .normalize();
        Angles localAngles = anglesFromForward(localForward);

        setPlayerView(player, localAngles.pitch(), localAngles.yaw());
        latestViewYaw = localAngles.yaw();
        latestViewPitch = localAngles.pitch();
    }

    /**
     * Writes the rotation, its previous-tick copies, and the head, body and local-player view
     * fields. Frame interpolation then has no older angle to blend from. Note that pitch comes
     * before yaw in the arguments.
     */
    private static void setPlayerView(LocalPlayer player, float pitch, float yaw) {
        player.m_146926_(pitch);
        player.m_146922_(yaw);
        player.f_19860_ = pitch;
        player.f_19859_ = yaw;
        player.f_20885_ = yaw;
        player.f_20886_ = yaw;
        player.f_20883_ = yaw;
        player.f_20884_ = yaw;
        player.f_108586_ = pitch;
        player.f_108585_ = yaw;
        player.f_108588_ = pitch;
        player.f_108587_ = yaw;
    }

    /**
     * The inverse of anglesFromForward. Yaw 0 with pitch 0 gives +Z, yaw 90 gives (-1, 0, 0), and
     * pitch 90 gives (0, -1, 0).
     */
    private static Vector3d forwardFromAngles(float yaw, float pitch) {
        return new Quaterniond()
                .rotateY(Math.toRadians(-yaw))
                .rotateX(Math.toRadians(pitch))
                .transform(new Vector3d(0.0, 0.0, 1.0))
                .normalize();
    }

    private static Angles anglesFromForward(Vector3d forward) {
        // Pitch is clamped to -90..90, the same range that sampleViewState keeps.
        float yaw = (float) MathUtils.angleReset(Math.toDegrees(Math.atan2(-forward.x(), forward.z())));
        float pitch = (float) Mth.m_14008_(Math.toDegrees(Math.asin(-forward.y())), -90.0, 90.0);
        return new Angles(yaw, pitch);
    }

    /**
     * The sensitivity option is mapped to s = value × 0.6 + 0.2, then cubed and scaled by 8. For
     * example, 0.5 gives s = 0.5, cubed is 0.125, and the scale is 1.0.
     */
    private static double computeMouseRateScale(Minecraft minecraft) {
        double sensitivity = minecraft.f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
        double cubed = sensitivity * sensitivity * sensitivity;
        double sensitivityScale = cubed * 8.0;
        // While scoping in first person, the ×8 is dropped, so the same setting gives 0.125.
        if (minecraft.f_91074_ != null && minecraft.f_91066_.m_92176_().m_90612_() && minecraft.f_91074_.m_150108_()) {
            sensitivityScale = cubed;
        }
        return sensitivityScale;
    }

    /**
     * Clears the chair's captured input, calls two static KeyMapping resets, and forces all three
     * mouse buttons up when the mouse handler implements MouseHandlerAccessor.
     */
    private static void resetAllInputStates() {
        ControlChairClientInput.clearCapturedInputState();
        Minecraft minecraft = Minecraft.m_91087_();
        KeyMapping.m_90847_();
        KeyMapping.m_289723_();
        if (minecraft.f_91067_ instanceof MouseHandlerAccessor accessor) {
            accessor.controlCraft$setLeftPressed(false);
            accessor.controlCraft$setMiddlePressed(false);
            accessor.controlCraft$setRightPressed(false);
        }
    }

    private static void showActionBar(Component message) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_5661_(message, true);
        }
    }

    /**
     * The position is that of the seat entity's block. It counts only if the block there is a
     * ControlChairBlock, so a plain seat yields null.
     */
    @Nullable
    private static WorldBlockPos currentChairPos(@Nullable LocalPlayer player) {
        if (player == null) {
            return null;
        }

        Entity vehicle = player.m_20202_();
        if (!(vehicle instanceof SeatEntity)) {
            return null;
        }

        if (!(player.m_9236_().m_8055_(vehicle.m_20183_()).m_60734_() instanceof ControlChairBlock)) {
            return null;
        }

        return WorldBlockPos.of(player.m_9236_(), vehicle.m_20183_());
    }

    /**
     * An immutable per-tick view of chair state. viewYaw and viewPitch are in whatever frame
     * reconcilePlayerRotation last put the player in.
     */
    public record Snapshot(
            boolean active,
            @Nullable WorldBlockPos chairPos,
            boolean acceptingInput,
            boolean viewLockActive,
            float viewYaw,
            float viewPitch,
            boolean thirdPersonView,
            double mouseSensitivityScale,
            boolean invertY) {
        /**
         * No chair, with every flag false and every number zero.
         */
        private static Snapshot inactive() {
            return new Snapshot(false, null, false, false, 0.0F, 0.0F, false, 0.0, false);
        }

        @Nullable
        public WorldBlockPos chairPos() {
            return chairPos;
        }
    }

    /**
     * Both angles are in degrees, with pitch in -90..90.
     */
    private record Angles(float yaw, float pitch) {
    }

}
