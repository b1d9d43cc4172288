// Stand-in for the host (Minecraft 1.20.1): a player: messages, scoping and sneak-dismount.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * The entity type is null here, not Minecraft's player type, and messages are only stored.
 */
public abstract class Player extends LivingEntity {
    public Component lastMessage;
    public boolean lastMessageOnActionBar;
    public boolean scoping;

    protected Player(Level level) {
        super(null, level);
    }

    public void m_5661_(Component message, boolean actionBar) {
        lastMessage = message;
        lastMessageOnActionBar = actionBar;
    }

    public boolean m_150108_() {
        return scoping;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6144_() && m_20202_() != null) {
            m_8127_();
            m_20260_(false);
        }
    }
}
