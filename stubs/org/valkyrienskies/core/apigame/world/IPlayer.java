// Stand-in for the host (Valkyrien Skies): IPlayer, a player as the ship world knows it.
package org.valkyrienskies.core.apigame.world;

public interface IPlayer {
}
