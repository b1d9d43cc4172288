// Stand-in for the host (Minecraft 1.20.1): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public float f_108585_;
    public float f_108586_;
    public float f_108587_;
    public float f_108588_;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
