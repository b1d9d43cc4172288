package com.brabefen.controlcraft.example;

import com.brabefen.controlcraft.ControlCraft;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

/**
 * The host's part, shared by the example and the tests: boots the mod as Forge does, runs an
 * integrated server with one joined client, and passes on what a player does. Only stand-ins of
 * stubs/ are driven here; everything printed or checked is computed by the mod.
 */
public final class ExampleHost {

    /**
     * One game tick is 50 ms; the mod's input sender samples on its own thread in between.
     */
    private static final long TICK_MILLIS = 50L;

    public final Minecraft client = Minecraft.m_91087_();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;

    public ExampleHost() throws ReflectiveOperationException {
        ModLoader.loadMods(ControlCraft.class);
        server.start();
        player = server.m_6846_().login(UUID.nameUUIDFromBytes("example-player".getBytes()));
        client.joinServer(server, player);
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    /**
     * Places the block as the player would, facing from the block's placement rule.
     */
    public BlockState place(Block block, BlockPos pos) {
        BlockState state = block.m_5573_(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, ItemStack.f_41583_, hit(pos)));
        level().m_7731_(pos, state, 3);
        return state;
    }

    /**
     * A right click: the client uses the block in its level first, then the server in its own.
     */
    public InteractionResult use(BlockPos pos) {
        use(client.f_91073_, client.f_91074_, pos);
        return use(level(), player, pos);
    }

    private static InteractionResult use(Level level, Player player, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit(pos));
    }

    private static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5), Direction.UP, pos, false);
    }

    public void press(int key) {
        client.f_91068_.keyPress(client.m_91268_().m_85439_(), key, 0, GLFW.GLFW_PRESS, 0);
    }

    public void release(int key) {
        client.f_91068_.keyPress(client.m_91268_().m_85439_(), key, 0, GLFW.GLFW_RELEASE, 0);
    }

    /**
     * One game tick in real time: server tick, client tick and a rendered frame.
     */
    public void tick() {
        server.tick();
        client.tick();
        client.renderFrame(1.0f);
        try {
            Thread.sleep(TICK_MILLIS);
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * Ticks until the condition holds; false when it still fails after maxTicks.
     */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            tick();
        }
        return condition.getAsBoolean();
    }
}
