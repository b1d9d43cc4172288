// Stand-in for the host (Forge): PacketDistributor, picks the players a server packet reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /**
     * The player is matched by UUID here, while Forge sends straight to the given player's
     * connection.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((target, player) -> target.get().m_20148_().equals(player.m_20148_()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((target, player) -> true);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>((target, player) -> player.m_9236_().m_46472_().equals(target.get()));
    /**
     * No player can be excluded here, unlike Forge's TargetPoint.
     */
    public static final PacketDistributor<TargetPoint> NEAR =
            new PacketDistributor<>((target, player) -> target.get().reaches(player));

    private final BiPredicate<Supplier<T>, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<Supplier<T>, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> argument) {
        return new PacketTarget(player -> reaches.test(argument, player));
    }

    public PacketTarget noArg() {
        return new PacketTarget(player -> reaches.test(null, player));
    }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {
    }

    // r2 is the range (Forge's name): players strictly nearer, in dimension dim, are reached.
    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
        private boolean reaches(ServerPlayer player) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            return player.m_9236_().m_46472_().equals(dim) && dx * dx + dy * dy + dz * dz < r2 * r2;
        }
    }
}
