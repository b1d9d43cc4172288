package com.brabefen.controlcraft.content.gui.factory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Builds the mod's block screens.
 */
@OnlyIn(Dist.CLIENT)
public class GenericUIFactory {

    /**
     * The screen of the computer at pos.
     */
    public static Screen createComputerScreen(BlockPos pos) {
        return new ComputerAuthorityScreen(pos);
    }
}
