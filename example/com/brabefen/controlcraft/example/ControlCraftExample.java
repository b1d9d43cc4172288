package com.brabefen.controlcraft.example;

import com.simibubi.create.foundation.render.CachedBufferer;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;
import com.brabefen.controlcraft.foundation.cimulink.game.peripheral.ControlChairPlant;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsStore;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;
import com.brabefen.controlcraft.registry.ControlCraftPartialModels;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the host for one short session: a player sits in a control chair, captures input, holds
 * thrust, roll and a button for a second, rebinds one slot in the bindings screen and takes
 * authority over a computer. Prints what the mod computed.
 */
public final class ControlCraftExample {

    private static final BlockPos CHAIR = new BlockPos(0, 1, 2);
    private static final BlockPos COMPUTER = new BlockPos(3, 1, 0);
    /**
     * Held for a second: W is thrust+, Right is roll+ and Space is button B0 in the default bindings.
     */
    private static final int[] HELD_KEYS = {GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_SPACE};
    private static final int REBOUND_KEY = GLFW.GLFW_KEY_H;

    public static void main(String[] args) throws ReflectiveOperationException {
        ExampleHost host = new ExampleHost();
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), CHAIR);
        host.place(ControlCraftBlocks.COMPUTER.get(), COMPUTER);

        host.use(CHAIR);
        host.tick(2);
        host.press(GLFW.GLFW_KEY_K);
        host.release(GLFW.GLFW_KEY_K);
        host.tick();
        System.out.println("Action bar: " + host.client.f_91074_.lastMessage.getString());
        for (int key : HELD_KEYS) {
            host.press(key);
        }
        host.tick(20);

        ControlChairBlockEntity chair = (ControlChairBlockEntity) host.level().m_7702_(CHAIR);
        ControlChairPlant plant = chair.plant();
        System.out.println("Chair plant outputs:");
        for (String name : plant.outputNames()) {
            System.out.printf("  %-10s %.3f%n", name, plant.output(name));
        }
        ControlChairBlockEntity clientChair = (ControlChairBlockEntity) host.client.f_91073_.m_7702_(CHAIR);
        System.out.printf("Handle: roll %.1f deg, pitch %.1f deg, drawn with pose%n%s%n",
                clientChair.animatedHandleRoll(1.0f), clientChair.animatedHandlePitch(1.0f),
                CachedBufferer.partial(ControlCraftPartialModels.CHAIR_HANDLE, clientChair.m_58900_()).renderedPose);
        for (int key : HELD_KEYS) {
            host.release(key);
        }

        // Bindings screen: bind the button slot of Yaw+ to H, then Done.
        host.press(GLFW.GLFW_KEY_O);
        host.release(GLFW.GLFW_KEY_O);
        host.tick();
        Screen screen = host.client.f_91080_;
        List<AbstractWidget> slots = screen.m_6702_().stream().filter(w -> w instanceof Button && w.m_5711_() == 102).toList();
        click(screen, slots.get(1));
        host.press(REBOUND_KEY);
        host.release(REBOUND_KEY);
        click(screen, button(screen, "Done"));
        ControlChairBindingsProfile.DirectionBinding yawPositive =
                ControlChairBindingsStore.current().directionBinding(ControlChairBindingsProfile.AxisDirection.YAW_POS);
        System.out.println("Stored Yaw+ bindings: " + yawPositive);

        // Computer: open its screen with a right click and press the request button.
        host.use(COMPUTER);
        click(host.client.f_91080_, button(host.client.f_91080_, "Request Authority"));
        ComputerBlockEntity computer = (ComputerBlockEntity) host.client.f_91073_.m_7702_(COMPUTER);
        host.tickUntil(() -> computer.authority().isActive(), 10);
        System.out.println("Computer authority on the client: " + computer.authority());

        host.server.stop();
    }

    private static AbstractWidget button(Screen screen, String message) {
        return screen.m_6702_().stream().filter(w -> w.m_6035_().getString().equals(message)).findFirst().orElseThrow();
    }

    private static void click(Screen screen, AbstractWidget widget) {
        screen.m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }
}
