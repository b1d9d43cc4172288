/*
 * Answers a hook query with true only when the entity's m_6095_ value equals the FLAP entry from
 * ControlCraftEntities.
 */
package com.brabefen.controlcraft.hooks;

import com.brabefen.controlcraft.registry.ControlCraftEntities;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Unique;

public class NoCullEntityHooks {

    @Unique
    public static boolean shouldNoCull(final Entity instance){
        return instance.m_6095_().equals(ControlCraftEntities.FLAP.get());
    }

}
