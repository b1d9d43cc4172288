// Stand-in for the host (Forge): PacketDistributor, picks the players a server packet goes to.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {

    /** The one player supplied. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>((target, player) -> target.get().m_20148_().equals(player.m_20148_()));
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((target, player) -> true);
    /** Players within a range of a point, in its dimension. */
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

    public static class PacketTarget {

        private final Predicate<ServerPlayer> reaches;

        private PacketTarget(Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        /** Whether a packet sent to this target reaches player. */
        public boolean reaches(ServerPlayer player) {
            return reaches.test(player);
        }
    }

    public static final class TargetPoint {

        private final double x;
        private final double y;
        private final double z;
        private final double r2;
        private final ResourceKey<Level> dim;

        /** r2 is the range (Forge's name): players strictly closer than it are reached. */
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }

        private boolean reaches(ServerPlayer player) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            return player.m_9236_().m_46472_().equals(dim) && dx * dx + dy * dy + dz * dz < r2 * r2;
        }
    }
}
