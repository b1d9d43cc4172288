// Stand-in for the host (Minecraft 1.20.1, Forge): the one client: player, level, options, screen, input, ticks and frames.
package net.minecraft.client;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 10 << 16;
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler.Woven(this);
    public final KeyboardHandler f_91068_ = new KeyboardHandler(this);
    public final GameRenderer f_91063_ = new GameRenderer(this);
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public boolean windowActive = true;
    private final Window window = new Window(1L, 854, 480);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    private Minecraft() {
    }

    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public boolean m_91302_() {
        return windowActive;
    }

    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    /**
     * The real method also calls removed() on the old screen, posts Forge's opening event and
     * grabs or frees the mouse.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90847_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /**
     * Always queued for the next tick; the real client runs a task at once when called on its own
     * thread outside another task.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void joinServer(MinecraftServer server, ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        f_91074_ = new LocalPlayer(f_91073_);
        f_91074_.m_20084_(player.m_20148_());
        f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        f_91074_.m_146922_(player.m_146908_());
        f_91074_.m_146926_(player.m_146909_());
        f_91073_.m_7967_(f_91074_);
        connection = new ClientPacketListener();
        this.server = server;
        server.connectClient(this);
    }

    public void disconnect() {
        if (server != null) {
            server.disconnectClient(this);
        }
        server = null;
        connection = null;
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        } else {
            while (f_91066_.f_92103_.m_90859_()) {
                f_91066_.m_92157_(f_91066_.m_92176_().cycle());
            }
        }
        if (f_91073_ != null) {
            f_91073_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(float partialTick) {
        f_91067_.turnPlayer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        f_91063_.m_109153_().setup(partialTick);
        if (f_91073_ != null) {
            if (renderers == null) {
                renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
            }
            MultiBufferSource buffers = new MultiBufferSource.BufferSource();
            for (BlockEntity blockEntity : f_91073_.blockEntities()) {
                BlockEntityRenderer renderer = renderers.get(blockEntity.m_58903_());
                if (renderer != null) {
                    // Real rendering lights each block entity by its position and translates the
                    // pose to it from the camera; here light is full bright and each pose is
                    // identity.
                    renderer.m_6922_(blockEntity, partialTick, new PoseStack(), buffers, FULL_BRIGHT, NO_OVERLAY);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
    }
}
