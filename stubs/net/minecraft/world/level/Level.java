// Stand-in for the host (Minecraft 1.20.1): a world of one dimension: block states, block entities and entities.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, blocks sit in one map with no chunks, height limit, lighting or neighbour
 * updates, and flags are ignored. Only the one air block counts as empty, whereas Minecraft also
 * treats cave and void air as empty. setBlock itself creates, replaces and registers tickers for
 * block entities and calls onLoad at once, and getExistingBlockEntity behaves just as m_7702_
 * does.
 */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("overworld"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.m_60734_() == Blocks.f_50016_) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && old.m_60734_() == state.m_60734_()) {
            existing.m_155250_(state);
            return true;
        }
        if (existing != null) {
            blockEntities.remove(pos);
            tickers.remove(pos);
            existing.m_7651_();
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) {
                created.m_142339_(this);
                blockEntities.put(pos, created);
                BlockEntityTicker<BlockEntity> ticker = entityBlock.m_142354_(this, state, castType(created));
                if (ticker != null) {
                    tickers.put(pos, () -> {
                        if (!created.m_58901_()) {
                            ticker.m_155252_(this, created.m_58899_(), created.m_58900_(), created);
                        }
                    });
                }
                created.onLoad();
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> BlockEntityType<T> castType(BlockEntity be) {
        return (BlockEntityType<T>) be.m_58903_();
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockEntity getExistingBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockState> blockStates() {
        return new LinkedHashMap<>(states);
    }

    public List<BlockEntity> blockEntities() {
        return List.copyOf(blockEntities.values());
    }

    public boolean m_7967_(Entity entity) {
        return entities.putIfAbsent(entity.m_20148_(), entity) == null;
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public List<Entity> entities() {
        return List.copyOf(entities.values());
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : entities()) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        for (Runnable ticker : List.copyOf(tickers.values())) {
            ticker.run();
        }
    }
}
