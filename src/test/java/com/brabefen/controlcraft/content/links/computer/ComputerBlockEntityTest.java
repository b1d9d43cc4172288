/*
 * Tests the computer block's authority lease on one shared example host, in three ways. Direct
 * calls go to requestNetworkAuthority and releaseNetworkAuthority on the server block entity.
 * Request and release packets are handled with a hand-built network context. The authority screen
 * is opened by using the block. Server results are read from authority(), and client results from
 * the block entity at the same position in the client level, so any check across sides waits for
 * ticks first. Each test uses its own position.
 */
package com.brabefen.controlcraft.content.links.computer;

import com.brabefen.controlcraft.content.gui.factory.ComputerAuthorityScreen;
import com.brabefen.controlcraft.example.ExampleHost;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityReleasePacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityRequestPacket;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

class ComputerBlockEntityTest {

    private static ExampleHost host;

    @BeforeAll
    static void start() throws ReflectiveOperationException {
        host = new ExampleHost();
    }

    /**
     * Places a computer and ticks once before reading its block entity from the server level.
     */
    private static ComputerBlockEntity placeComputer(BlockPos pos) {
        host.place(ControlCraftBlocks.COMPUTER.get(), pos);
        host.tick();
        return (ComputerBlockEntity) host.level().m_7702_(pos);
    }

    /**
     * The lease as the client copy sees it. It changes only once a sync has arrived.
     */
    private static ComputerAuthoritySnapshot onClient(BlockPos pos) {
        return ((ComputerBlockEntity) host.client.f_91073_.m_7702_(pos)).authority();
    }

    /**
     * Finds the widget by its message and sends a left click one pixel inside its corner directly
     * to the screen, bypassing the mouse handler.
     */
    private static void click(Screen screen, String message) {
        AbstractWidget button = screen.m_6702_().stream()
                .filter(w -> w.m_6035_().getString().equals(message)).findFirst().orElseThrow();
        screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /**
     * A server-bound context whose sender may be null, to model a packet that has no sender.
     */
    private static NetworkEvent.Context from(ServerPlayer sender) {
        return new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender, host.server);
    }

    // Place facing the player, use it to open the screen, press Request: the client's computer holds the player's lease, shown on screen; Release clears it.
    @Test
    void requestButtonLeasesComputerToPlayerOnClient() {
        BlockPos pos = new BlockPos(3, 1, 0);
        // With yaw 90 the computer is placed facing EAST. Yaw is set back to 0 afterwards.
        host.player.m_146922_(90.0f);
        assertEquals(Direction.EAST, host.place(ControlCraftBlocks.COMPUTER.get(), pos).m_61143_(HorizontalDirectionalBlock.f_54117_));
        host.player.m_146922_(0.0f);
        host.tick();

        assertEquals(InteractionResult.SUCCESS, host.use(pos));
        Screen screen = host.client.f_91080_;
        assertInstanceOf(ComputerAuthorityScreen.class, screen);
        click(screen, "Request Authority");
        // The game time just after the click counts as the grant time, so the expected expiry is
        // that time plus LEASE_TICKS.
        long grantedAt = host.level().m_46467_();
        assertTrue(host.tickUntil(() -> onClient(pos).isActive(), 10));

        ComputerAuthoritySnapshot snapshot = onClient(pos);
        assertEquals(ComputerAuthorityMode.LEASED, snapshot.mode());
        assertEquals(host.player.m_20148_(), snapshot.ownerId());
        assertNotEquals(0L, snapshot.token());
        assertEquals(grantedAt + ComputerBlockEntity.LEASE_TICKS, snapshot.leaseExpireTick());
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 1.0f);
        // Ticks left is the expiry minus the client level's time. For example, expiry 700 at
        // client time 690 shows Ticks left: 10.
        long left = snapshot.leaseExpireTick() - host.client.f_91073_.m_46467_();
        assertTrue(graphics.drawnText.containsAll(List.of(
                "Mode: leased", "Owner: " + host.player.m_20148_(), "Ticks left: " + left)), graphics.drawnText.toString());

        click(screen, "Release Authority");
        assertTrue(host.tickUntil(() -> onClient(pos).equals(ComputerAuthoritySnapshot.none()), 10));
        host.client.m_91152_(null);
    }

    // A live lease refuses others (even on its last tick), renews for its owner, is released only by the owner, and a server tick ends it after.
    @Test
    void leaseRefusesOthersUntilItRunsOutAndOnlyOwnerReleases() {
        BlockPos pos = new BlockPos(6, 1, 0);
        ComputerBlockEntity computer = placeComputer(pos);
        // A second server player whose fixed id is derived from the bytes of "other".
        ServerPlayer other = host.server.m_6846_().login(UUID.nameUUIDFromBytes("other".getBytes()));

        // While the lease is live, the other player's request and release both fail. The very same
        // snapshot object stays in place.
        assertTrue(computer.requestNetworkAuthority(host.player));
        ComputerAuthoritySnapshot first = computer.authority();
        assertFalse(computer.requestNetworkAuthority(other));
        assertFalse(computer.releaseNetworkAuthority(other));
        assertSame(first, computer.authority());

        // One tick later the owner's request renews the lease with a new token, and the expiry is
        // recalculated from the current time.
        host.tick();
        assertTrue(computer.requestNetworkAuthority(host.player));
        ComputerAuthoritySnapshot renewed = computer.authority();
        assertEquals(host.player.m_20148_(), renewed.ownerId());
        assertNotEquals(first.token(), renewed.token());
        assertEquals(host.level().m_46467_() + ComputerBlockEntity.LEASE_TICKS, renewed.leaseExpireTick());

        // Runs only the server until game time reaches the expiry tick. On that tick the lease
        // still refuses the other player and stays the same object.
        while (host.level().m_46467_() < renewed.leaseExpireTick()) {
            host.server.tick();
        }
        assertFalse(computer.requestNetworkAuthority(other));
        assertSame(renewed, computer.authority());
        // The next host tick passes the expiry and clears the lease on both server and client.
        host.tick();
        assertEquals(ComputerAuthoritySnapshot.none(), computer.authority());
        assertEquals(ComputerAuthoritySnapshot.none(), onClient(pos));

        // With the lease gone, the other player can take it, and only that player can release it.
        assertTrue(computer.requestNetworkAuthority(other));
        assertEquals(other.m_20148_(), computer.authority().ownerId());
        assertFalse(computer.releaseNetworkAuthority(host.player));
        assertTrue(computer.releaseNetworkAuthority(other));
        assertEquals(ComputerAuthoritySnapshot.none(), computer.authority());
        host.tick();
        assertEquals(ComputerAuthoritySnapshot.none(), onClient(pos));
        host.server.m_6846_().m_11286_(other);
    }

    // Sneaking or an item in the main hand passes the use on and opens no screen.
    @Test
    void sneakingOrFullHandDoesNotOpenScreen() {
        BlockPos pos = new BlockPos(9, 1, 0);
        placeComputer(pos);
        host.client.m_91152_(null);

        // Sneaking is set on both the client and the server player so that both sides agree.
        host.client.f_91074_.m_20260_(true);
        host.player.m_20260_(true);
        assertEquals(InteractionResult.PASS, host.use(pos));
        assertNull(host.client.f_91080_);
        host.client.f_91074_.m_20260_(false);
        host.player.m_20260_(false);

        // Any non-empty stack in the main hand is enough.
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));
        host.client.f_91074_.m_21008_(InteractionHand.MAIN_HAND, stack);
        host.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        assertEquals(InteractionResult.PASS, host.use(pos));
        assertNull(host.client.f_91080_);
        host.client.f_91074_.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
    }

    // Request/release packets without a sender, or for a position without a computer, change nothing; with a sender they act.
    @Test
    void packetsWithoutSenderOrComputerAreIgnored() {
        BlockPos pos = new BlockPos(12, 1, 0);
        ComputerBlockEntity computer = placeComputer(pos);
        BlockPos chair = new BlockPos(12, 1, 3);
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), chair);

        // Three requests that must change nothing: one with no sender, one for a position where
        // nothing is placed, and one for the control chair's position.
        new ComputerAuthorityRequestPacket(pos).handle(from(null));
        new ComputerAuthorityRequestPacket(new BlockPos(12, 5, 0)).handle(from(host.player));
        new ComputerAuthorityRequestPacket(chair).handle(from(host.player));
        // A tick runs before each check so that any queued handling has taken place.
        host.tick();
        assertEquals(ComputerAuthoritySnapshot.none(), computer.authority());

        new ComputerAuthorityRequestPacket(pos).handle(from(host.player));
        host.tick();
        ComputerAuthoritySnapshot leased = computer.authority();
        assertEquals(host.player.m_20148_(), leased.ownerId());

        new ComputerAuthorityReleasePacket(pos).handle(from(null));
        new ComputerAuthorityReleasePacket(new BlockPos(12, 5, 0)).handle(from(host.player));
        new ComputerAuthorityReleasePacket(chair).handle(from(host.player));
        host.tick();
        // assertSame shows the three ignored releases did not even replace the snapshot object.
        assertSame(leased, computer.authority());

        new ComputerAuthorityReleasePacket(pos).handle(from(host.player));
        host.tick();
        assertEquals(ComputerAuthoritySnapshot.none(), computer.authority());
    }
}
