/*
 * Lets the player edit control-chair bindings on a copy of the stored profile, which is written
 * back to ControlChairBindingsStore when the screen's close method runs. Two categories, axis
 * directions and chair buttons, are shown eight rows per page through a fixed set of reused row
 * widgets; refreshRows rewrites those rows from the category, page and workingCopy after every
 * change. Pressing a binding button starts a capture that waits for the next key, mouse click,
 * mouse motion or gamepad change and stores it in the chosen slot. Gamepad input is polled from
 * the periodic update override and compared against a snapshot taken when the capture began.
 */
package com.brabefen.controlcraft.content.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import com.simibubi.create.foundation.gui.AbstractSimiScreen;
import com.brabefen.controlcraft.content.gui.widgets.FormattedLabel;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsStore;
import com.brabefen.controlcraft.foundation.input.ControlChairButton;
import com.brabefen.controlcraft.foundation.input.ControlChairGamepadManager;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class ControlChairBindingsScreen extends AbstractSimiScreen {
    private static final int WINDOW_WIDTH = 464;
    private static final int WINDOW_HEIGHT = 268;
    private static final int ROWS_PER_PAGE = 8;
    private static final int TITLE_COLOR = 0xF1F4FB;
    private static final int LABEL_COLOR = 0xD7DEEB;
    private static final int HEADER_COLOR = 0xAAB4C7;
    private static final int FOOTER_COLOR = 0xBDC6D8;
    private static final int BORDER_COLOR = 0xFF101216;
    private static final int PANEL_TOP_COLOR = 0xFF383C44;
    private static final int PANEL_BOTTOM_COLOR = 0xFF23262C;
    private static final int TITLE_BAR_TOP = 0xFF4D5360;
    private static final int TITLE_BAR_BOTTOM = 0xFF3A3E47;
    private static final int SECTION_COLOR = 0x66111217;
    private static final int DIVIDER_COLOR = 0xFF676E7D;
    private static final int ACCENT_COLOR = 0xFF6F7752;
    private static final int SIDE_PADDING = 12;
    private static final int TOP_CONTROLS_Y = 24;
    private static final int HEADER_Y = 50;
    private static final int ROWS_Y = 62;
    private static final int FOOTER_Y = 236;
    private static final int BUTTON_HEIGHT = 15;
    private static final int ROW_SPACING = 4;
    private static final int COLUMN_SPACING = 6;
    private static final int LABEL_WIDTH = 42;
    private static final int SLOT_BUTTON_WIDTH = 102;
    private static final int CLEAR_BUTTON_WIDTH = 18;
    private static final int SENSITIVITY_WIDTH = 45;
    private static final int TAB_AXES_WIDTH = 62;
    private static final int TAB_BUTTONS_WIDTH = 78;
    private static final int PAGE_ARROW_WIDTH = 18;
    private static final int PAGE_LABEL_WIDTH = 58;
    private static final int RESET_BUTTON_WIDTH = 74;
    private static final int DONE_BUTTON_WIDTH = 60;
    private static final int BINDING_TEXT_PADDING = 6;
    private static final int SLIDER_TRACK_HEIGHT = 4;
    private static final int SLIDER_HANDLE_WIDTH = 6;
    private static final int SLIDER_HANDLE_HEIGHT = 9;
    private static final int SLIDER_TEXT_COLOR = TITLE_COLOR;
    private static final int SLIDER_TEXT_DISABLED_COLOR = 0x7E879A;
    private static final int SLIDER_TRACK_COLOR = 0xFF17191F;
    private static final int SLIDER_TRACK_FILL_COLOR = ACCENT_COLOR;
    private static final int SLIDER_TRACK_FILL_HOVER_COLOR = 0xFF899364;
    private static final int SLIDER_HANDLE_COLOR = 0xFFE7EDF7;
    private static final int SLIDER_HANDLE_DISABLED_COLOR = 0xFF8E97A8;
    /**
     * Marquee timing: the text rests for MARQUEE_HOLD_MS at each end and moves at
     * MARQUEE_PIXELS_PER_SECOND between them.
     */
    private static final int MARQUEE_HOLD_MS = 420;
    private static final int MARQUEE_PIXELS_PER_SECOND = 42;
    /**
     * Smallest change in mouse position within one movement event that counts as an axis binding
     * during analog capture.
     */
    private static final double MOUSE_CAPTURE_THRESHOLD = 8.0;
    /**
     * Smallest change from the capture baseline, after normalizedAxisValue, that counts as a
     * gamepad axis binding.
     */
    private static final double GAMEPAD_AXIS_CAPTURE_THRESHOLD = 0.45;

    /**
     * Taken once when the object is built. All edits, including resets, change only this copy
     * until m_7379_ passes it to the store.
     */
    private final ControlChairBindingsProfile workingCopy = ControlChairBindingsStore.current().copy();
    /**
     * Fixed pool of row widgets reused across pages and categories; only their RowContext contents
     * change.
     */
    private final RowContext[] rows = new RowContext[ROWS_PER_PAGE];

    private GridLayout tabsLayout;
    private GridLayout pageLayout;
    private GridLayout headerLayout;
    private GridLayout footerLayout;

    private Button axesTabButton;
    private Button buttonsTabButton;
    private Button previousPageButton;
    private Button nextPageButton;
    private Button resetButton;
    private Button doneButton;

    private FormattedLabel pageIndicatorLabel;
    private FormattedLabel slotHeaderLabel;
    private FormattedLabel primaryHeaderLabel;
    private FormattedLabel secondaryHeaderLabel;
    private FormattedLabel sensitivityHeaderLabel;

    private Category category = Category.AXES;
    private int page = 0;
    @Nullable
    private CaptureTarget captureTarget;
    /**
     * Gamepad state copied when a capture begins, so buttons already held and sticks already
     * pushed at that moment are not captured.
     */
    private ControlChairGamepadManager.Snapshot captureBaseline = ControlChairGamepadManager.Snapshot.disconnected();
    private boolean ignoreNextMouseClick = false;
    private boolean ignoreNextMouseMove = false;
    /**
     * Last reported mouse position. Updated on every movement event, even when nothing is being
     * captured, so each delta is measured from the previous event.
     */
    private double lastMouseX = 0.0;
    private double lastMouseY = 0.0;

    public ControlChairBindingsScreen() {
        super(Component.m_237119_());
    }

    @Override
    protected void m_7856_() {
        // createControls must run before layoutControls and refreshRows, because both read the
        // widgets and rows it fills in.
        setWindowSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        super.m_7856_();
        createControls();
        layoutControls();
        refreshRows();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // With no active chair the screen goes through m_7379_, which still saves workingCopy. The
        // return skips polling the gamepad.
        if (!ClientControlChairManager.hasActiveChair()) {
            m_7379_();
            return;
        }
        if (captureTarget != null) {
            pollGamepadCapture();
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While capturing, every key is consumed. Escape cancels without changing anything, and
        // Delete or Backspace unbinds the slot, so none of these three keys can be bound. Other
        // keys are bound only to digital slots; an analog slot ignores them.
        if (captureTarget != null) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                finishCapture();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_DELETE || keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                clearCaptureTargetBinding();
                return true;
            }
            if (captureTarget.acceptsDigital()) {
                applyCapturedDigital(ControlChairBindingsProfile.DigitalBinding.key(keyCode));
                return true;
            }
            return true;
        }

        // Escape outside capture goes through m_7379_, so the edits are saved rather than thrown
        // away.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The superclass runs first because the press that starts a capture arrives through it.
        // beginCapture then sets ignoreNextMouseClick, and this check swallows that same click so
        // it is not bound as a mouse binding. A flag left by a capture begun from the keyboard is
        // cleared first, so it cannot swallow the click meant to be bound.
        ignoreNextMouseClick = false;
        boolean handled = super.m_6375_(mouseX, mouseY, button);
        if (ignoreNextMouseClick) {
            ignoreNextMouseClick = false;
            return true;
        }
        // A click that the superclass turned into a tab, page or clear action has already called
        // finishCapture, so captureTarget is null here and the click is not bound.
        if (captureTarget != null && captureTarget.acceptsDigital()) {
            applyCapturedDigital(ControlChairBindingsProfile.DigitalBinding.mouse(button));
            return true;
        }
        return handled;
    }

    @Override
    public void m_94757_(double mouseX, double mouseY) {
        super.m_94757_(mouseX, mouseY);
        double dx = mouseX - lastMouseX;
        double dy = mouseY - lastMouseY;
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        // Only analog axis captures listen to movement. The early return happens after the last
        // position is stored, so the next delta is still correct.
        if (captureTarget == null || !captureTarget.acceptsAnalog()) {
            return;
        }
        // The first movement after a capture begins is dropped; only later events can bind.
        if (ignoreNextMouseMove) {
            ignoreNextMouseMove = false;
            return;
        }

        // The larger delta wins and a tie goes to yaw. For example, dx=10, dy=3 binds Mouse Yaw +,
        // while dx=-5, dy=-9 fails the first test (5 < 9) and binds Mouse Pitch - because |dy| is
        // at least 8.
        if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= MOUSE_CAPTURE_THRESHOLD) {
            applyCapturedAnalog(dx > 0.0
                    ? ControlChairBindingsProfile.AnalogBinding.mouseYawPositive()
                    : ControlChairBindingsProfile.AnalogBinding.mouseYawNegative());
        } else if (Math.abs(dy) >= MOUSE_CAPTURE_THRESHOLD) {
            applyCapturedAnalog(dy > 0.0
                    ? ControlChairBindingsProfile.AnalogBinding.mousePitchPositive()
                    : ControlChairBindingsProfile.AnalogBinding.mousePitchNegative());
        }
    }

    @Override
    public void m_7379_() {
        // Escape outside capture, the Done button and the missing-chair check all call this
        // method, so each of them writes workingCopy back before the superclass runs.
        ControlChairBindingsStore.replace(workingCopy);
        super.m_7379_();
    }

    @Override
    protected void renderWindow(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        renderPanelBackground(graphics);

        graphics.m_280653_(
                f_96547_,
                Component.m_237113_("Control Chair Bindings"),
                guiLeft + windowWidth / 2,
                guiTop + 10,
                TITLE_COLOR
        );

        int contentLeft = contentLeft();
        // The footer buttons are right-aligned to the content area, and the status text gets
        // whatever width is left of them, less BINDING_TEXT_PADDING. The result never drops below
        // zero.
        int footerButtonsX = contentLeft + contentWidth() - layoutWidth(footerLayout);
        int footerTextWidth = Math.max(0, footerButtonsX - contentLeft - BINDING_TEXT_PADDING);
        graphics.m_280614_(
                f_96547_,
                trimText(footerText(), footerTextWidth),
                contentLeft,
                guiTop + FOOTER_Y + 6,
                FOOTER_COLOR,
                false
        );
    }

    @Override
    protected void renderWindowForeground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Binding labels are drawn here, before the superclass foreground, so anything the
        // superclass draws lands on top of them.
        renderBindingButtonText(graphics);
        super.renderWindowForeground(graphics, mouseX, mouseY, partialTicks);
    }

    private void createControls() {
        tabsLayout = new GridLayout();
        pageLayout = new GridLayout();
        headerLayout = new GridLayout();
        footerLayout = new GridLayout();

        // Buttons run their callbacks through small methods, so each press works from the screen's
        // current category, page and row state.
        axesTabButton = button(Component.m_237113_("Axes"), button -> switchCategory(Category.AXES), TAB_AXES_WIDTH);
        buttonsTabButton = button(Component.m_237113_("Buttons"), button -> switchCategory(Category.BUTTONS), TAB_BUTTONS_WIDTH);
        previousPageButton = button(Component.m_237113_("<"), button -> changePage(-1), PAGE_ARROW_WIDTH);
        nextPageButton = button(Component.m_237113_(">"), button -> changePage(1), PAGE_ARROW_WIDTH);
        resetButton = button(Component.m_237113_("Defaults"), button -> resetBindings(), RESET_BUTTON_WIDTH);
        doneButton = button(CommonComponents.f_130655_, button -> m_7379_(), DONE_BUTTON_WIDTH);

        // These texts are only placeholders for sizing; refreshRows replaces them with the real
        // text for the current category and page.
        pageIndicatorLabel = headerLabel(Component.m_237113_(pageLabel()), PAGE_LABEL_WIDTH);
        slotHeaderLabel = headerLabel(Component.m_237113_("Slot"), LABEL_WIDTH);
        primaryHeaderLabel = headerLabel(primaryHeader(), SLOT_BUTTON_WIDTH);
        secondaryHeaderLabel = headerLabel(secondaryHeader(), SLOT_BUTTON_WIDTH);
        sensitivityHeaderLabel = headerLabel(sensitivityHeader(), SENSITIVITY_WIDTH);

        tabsLayout.m_264379_(axesTabButton, 0, 0);
        tabsLayout.m_264379_(buttonsTabButton, 0, 1);
        tabsLayout.m_267749_(COLUMN_SPACING);

        pageLayout.m_264379_(previousPageButton, 0, 0);
        pageLayout.m_264379_(pageIndicatorLabel, 0, 1);
        pageLayout.m_264379_(nextPageButton, 0, 2);
        pageLayout.m_267749_(COLUMN_SPACING);

        // The six header widths (42, 102, 18, 102, 18, 45) match the six row cells in createRow in
        // the same order. The two spacers stand above the X buttons, so each header sits over its
        // column.
        headerLayout.m_264379_(slotHeaderLabel, 0, 0);
        headerLayout.m_264379_(primaryHeaderLabel, 0, 1);
        headerLayout.m_264379_(spacerLabel(CLEAR_BUTTON_WIDTH), 0, 2);
        headerLayout.m_264379_(secondaryHeaderLabel, 0, 3);
        headerLayout.m_264379_(spacerLabel(CLEAR_BUTTON_WIDTH), 0, 4);
        headerLayout.m_264379_(sensitivityHeaderLabel, 0, 5);
        headerLayout.m_267749_(COLUMN_SPACING);

        footerLayout.m_264379_(resetButton, 0, 0);
        footerLayout.m_264379_(doneButton, 0, 1);
        footerLayout.m_267749_(COLUMN_SPACING);

        addLayoutWidgets(tabsLayout);
        addLayoutWidgets(pageLayout);
        addLayoutWidgets(headerLayout);
        addLayoutWidgets(footerLayout);

        // Every row's widgets are registered once here. Rows past the end of a category are hidden
        // by applyRowContext, never removed.
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            rows[row] = createRow(row);
            addLayoutWidgets(rows[row].layout);
        }
    }

    private void layoutControls() {
        int contentLeft = contentLeft();
        int contentWidth = contentWidth();

        positionLayout(tabsLayout, contentLeft, guiTop + TOP_CONTROLS_Y);
        // The page controls and footer buttons are right-aligned to the same content width as the
        // header, while the tabs and header are left-aligned.
        positionLayout(pageLayout, contentLeft + contentWidth - layoutWidth(pageLayout), guiTop + TOP_CONTROLS_Y);
        positionLayout(headerLayout, contentLeft, guiTop + HEADER_Y);
        positionLayout(footerLayout, contentLeft + contentWidth - layoutWidth(footerLayout), guiTop + FOOTER_Y);

        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            // Rows are BUTTON_HEIGHT + ROW_SPACING = 19 apart, so row 3 sits at guiTop + 62 + 57 =
            // guiTop + 119. The last row, row 7, starts at guiTop + 195, which is above FOOTER_Y.
            int y = guiTop + ROWS_Y + row * (BUTTON_HEIGHT + ROW_SPACING);
            positionLayout(rows[row].layout, contentLeft, y);
        }
    }

    private RowContext createRow(int rowIndex) {
        RowContext context = new RowContext();
        context.labelWidget = rowLabel();
        // The callbacks capture only rowIndex. What a press does is looked up in rows[rowIndex] at
        // press time, so changing page or category needs no new buttons.
        context.primaryButton = button(Component.m_237119_(), button -> runRowAction(rowIndex, Slot.PRIMARY), SLOT_BUTTON_WIDTH);
        context.clearPrimaryButton = button(Component.m_237113_("X"), button -> runRowAction(rowIndex, Slot.CLEAR_PRIMARY), CLEAR_BUTTON_WIDTH);
        context.secondaryButton = button(Component.m_237119_(), button -> runRowAction(rowIndex, Slot.SECONDARY), SLOT_BUTTON_WIDTH);
        context.clearSecondaryButton = button(Component.m_237113_("X"), button -> runRowAction(rowIndex, Slot.CLEAR_SECONDARY), CLEAR_BUTTON_WIDTH);
        context.sensitivitySlider = new SensitivitySlider();
        context.layout = new GridLayout();
        context.layout.m_264379_(context.labelWidget, 0, 0);
        context.layout.m_264379_(context.primaryButton, 0, 1);
        context.layout.m_264379_(context.clearPrimaryButton, 0, 2);
        context.layout.m_264379_(context.secondaryButton, 0, 3);
        context.layout.m_264379_(context.clearSecondaryButton, 0, 4);
        context.layout.m_264379_(context.sensitivitySlider, 0, 5);
        context.layout.m_267749_(COLUMN_SPACING);
        return context;
    }

    private Button button(Component message, Button.OnPress onPress, int width) {
        return Button.m_253074_(message, onPress)
                .m_252987_(0, 0, width, BUTTON_HEIGHT)
                .m_253136_();
    }

    private FormattedLabel rowLabel() {
        return new FormattedLabel(0, 0, Component.m_237119_())
                .withTextStyle(style -> style.m_178520_(LABEL_COLOR))
                .withWidth(LABEL_WIDTH);
    }

    private FormattedLabel headerLabel(Component text, int width) {
        return new FormattedLabel(0, 0, text)
                .withTextStyle(style -> style.m_178520_(HEADER_COLOR))
                .withWidth(width);
    }

    private FormattedLabel spacerLabel(int width) {
        return new FormattedLabel(0, 0, Component.m_237119_()).withWidth(width);
    }

    private void addLayoutWidgets(GridLayout layout) {
        layout.m_264134_(child -> m_142416_(child));
    }

    private void positionLayout(GridLayout layout, int x, int y) {
        // The layout routine is run both before and after the x and y are set, and layoutWidth
        // runs it again before reading the width.
        layout.m_264036_();
        layout.m_252865_(x);
        layout.m_253211_(y);
        layout.m_264036_();
    }

    private int layoutWidth(GridLayout layout) {
        layout.m_264036_();
        return layout.m_5711_();
    }

    private int contentWidth() {
        // The header layout defines the content width, which the tabs, page controls, footer,
        // section background and rows are all placed against.
        return layoutWidth(headerLayout);
    }

    private int contentLeft() {
        // The content is centred in the window but kept at least SIDE_PADDING from the left edge.
        // For example, if the header measures 357, the left edge is guiLeft + max(12, (464 - 357)
        // / 2) = guiLeft + 53.
        return guiLeft + Math.max(SIDE_PADDING, (windowWidth - contentWidth()) / 2);
    }

    private void switchCategory(Category nextCategory) {
        // Pressing the tab that is already selected keeps the page and any capture that is
        // running.
        if (category == nextCategory) {
            return;
        }
        category = nextCategory;
        page = 0;
        finishCapture();
        refreshRows();
    }

    private void changePage(int delta) {
        // Clamped to the range 0..totalPages()-1. For example, from page 0 a delta of -1 gives
        // max(0, min(-1, n - 1)) = 0, which equals the current page, so nothing refreshes.
        int nextPage = Math.max(0, Math.min(page + delta, totalPages() - 1));
        if (nextPage == page) {
            return;
        }
        page = nextPage;
        finishCapture();
        refreshRows();
    }

    private void resetBindings() {
        // Defaults are copied into the existing workingCopy group by group (direction bindings,
        // axis sensitivities, button bindings) because that object is the one m_7379_ saves.
        ControlChairBindingsProfile defaults = ControlChairBindingsProfile.defaults();
        for (ControlChairBindingsProfile.AxisDirection direction : ControlChairBindingsProfile.AxisDirection.VALUES) {
            workingCopy.setDirectionAnalogBinding(direction, defaults.directionBinding(direction).analogBinding());
            workingCopy.setDirectionButtonBinding(direction, defaults.directionBinding(direction).buttonBinding());
        }
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            workingCopy.setAxisSensitivity(axis, defaults.axisSensitivity(axis));
        }
        for (ControlChairButton button : ControlChairButton.VALUES) {
            workingCopy.setButtonBindings(button, defaults.buttonBindings(button));
        }
        finishCapture();
        refreshRows();
    }

    private void runRowAction(int rowIndex, Slot slot) {
        RowContext context = rows[rowIndex];
        // A hidden row ignores presses, and its actions are no-ops after clear() in any case.
        if (!context.visible) {
            return;
        }
        switch (slot) {
            case PRIMARY -> context.primaryAction.run();
            case CLEAR_PRIMARY -> context.clearPrimaryAction.run();
            case SECONDARY -> context.secondaryAction.run();
            case CLEAR_SECONDARY -> context.clearSecondaryAction.run();
        }
    }

    private void refreshRows() {
        // Each tab's f_93623_ flag is set only for the tab that is not already selected. The
        // arrows get the same flag only when there is a page on that side.
        axesTabButton.f_93623_ = category != Category.AXES;
        buttonsTabButton.f_93623_ = category != Category.BUTTONS;
        previousPageButton.f_93623_ = page > 0;
        nextPageButton.f_93623_ = page + 1 < totalPages();

        pageIndicatorLabel.setTextOnly(styled(pageLabel(), HEADER_COLOR));
        primaryHeaderLabel.setTextOnly(styled(primaryHeader(), HEADER_COLOR));
        secondaryHeaderLabel.setTextOnly(styled(secondaryHeader(), HEADER_COLOR));
        sensitivityHeaderLabel.setTextOnly(styled(sensitivityHeader(), HEADER_COLOR));

        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            RowContext context = rows[row];
            // Rows map to entries as page * 8 + row. For example, on page 2, row 3 shows entry 19;
            // with 20 entries, rows 4 to 7 on that page would be 20 to 23 and are cleared and
            // hidden.
            int index = page * ROWS_PER_PAGE + row;
            if (index >= entryCount()) {
                context.clear();
                applyRowContext(context);
                continue;
            }
            if (category == Category.AXES) {
                configureAxisRow(context, ControlChairBindingsProfile.AxisDirection.VALUES[index]);
            } else {
                configureButtonRow(context, ControlChairButton.VALUES[index]);
            }
            applyRowContext(context);
        }
    }

    private void configureAxisRow(RowContext context, ControlChairBindingsProfile.AxisDirection direction) {
        ControlChairBindingsProfile.DirectionBinding binding = workingCopy.directionBinding(direction);
        context.visible = true;
        context.label = styled(axisRowLabel(direction), LABEL_COLOR);
        context.primaryLabel = analogBindingLabel(binding.analogBinding());
        context.secondaryLabel = digitalBindingLabel(binding.buttonBinding());
        context.primaryAction = () -> beginCapture(CaptureTarget.axisAnalog(direction));
        context.clearPrimaryAction = () -> {
            workingCopy.setDirectionAnalogBinding(direction, ControlChairBindingsProfile.AnalogBinding.unbound());
            finishCapture();
            refreshRows();
        };
        context.secondaryAction = () -> beginCapture(CaptureTarget.axisDigital(direction));
        context.clearSecondaryAction = () -> {
            workingCopy.setDirectionButtonBinding(direction, ControlChairBindingsProfile.DigitalBinding.unbound());
            finishCapture();
            refreshRows();
        };
        // Only the + row of each axis shows the gain slider, and both rows read the same
        // axisSensitivity(direction.axis()). So each axis has one slider and one shared value.
        context.showSensitivity = direction.positive();
        context.sensitivityAxis = direction.axis();
        context.sensitivity = workingCopy.axisSensitivity(direction.axis());
    }

    private void configureButtonRow(RowContext context, ControlChairButton button) {
        ControlChairBindingsProfile.ButtonBindings bindings = workingCopy.buttonBindings(button);
        context.visible = true;
        context.label = styled(buttonRowLabel(button), LABEL_COLOR);
        context.primaryLabel = digitalBindingLabel(bindings.primary());
        context.secondaryLabel = digitalBindingLabel(bindings.secondary());
        context.primaryAction = () -> beginCapture(CaptureTarget.buttonPrimary(button));
        context.clearPrimaryAction = () -> {
            workingCopy.setButtonPrimaryBinding(button, ControlChairBindingsProfile.DigitalBinding.unbound());
            finishCapture();
            refreshRows();
        };
        context.secondaryAction = () -> beginCapture(CaptureTarget.buttonSecondary(button));
        context.clearSecondaryAction = () -> {
            workingCopy.setButtonSecondaryBinding(button, ControlChairBindingsProfile.DigitalBinding.unbound());
            finishCapture();
            refreshRows();
        };
        context.showSensitivity = false;
        context.sensitivityAxis = null;
        // Button rows hold no gain; 1.0 only resets the field and is never shown, since
        // showSensitivity is false.
        context.sensitivity = 1.0;
    }

    private void applyRowContext(RowContext context) {
        context.labelWidget.f_93624_ = context.visible;
        context.primaryButton.f_93624_ = context.visible;
        context.clearPrimaryButton.f_93624_ = context.visible;
        context.secondaryButton.f_93624_ = context.visible;
        context.clearSecondaryButton.f_93624_ = context.visible;
        // The slider is shown and enabled only on visible rows that carry a gain, meaning the +
        // axis rows.
        context.sensitivitySlider.f_93624_ = context.visible && context.showSensitivity;

        context.primaryButton.f_93623_ = context.visible;
        context.clearPrimaryButton.f_93623_ = context.visible;
        context.secondaryButton.f_93623_ = context.visible;
        context.clearSecondaryButton.f_93623_ = context.visible;
        context.sensitivitySlider.f_93623_ = context.visible && context.showSensitivity;

        context.labelWidget.setTextOnly(context.label);

        // The button's own message is replaced with CommonComponents.f_237098_. The binding text
        // is drawn separately by renderButtonText, and the tooltip holds the full text in case it
        // does not fit.
        context.primaryButton.m_93666_(CommonComponents.f_237098_);
        context.primaryButton.m_257544_(context.visible ? Tooltip.m_257550_(context.primaryLabel) : null);

        context.secondaryButton.m_93666_(CommonComponents.f_237098_);
        context.secondaryButton.m_257544_(context.visible ? Tooltip.m_257550_(context.secondaryLabel) : null);

        if (context.showSensitivity && context.sensitivityAxis != null) {
            context.sensitivitySlider.bind(context.sensitivityAxis, context.sensitivity);
        } else {
            // Dropping the axis keeps a hidden slider from writing into workingCopy, because
            // m_5697_ writes only when axis is set.
            context.sensitivitySlider.clearBinding();
        }
    }

    private void beginCapture(CaptureTarget nextTarget) {
        captureTarget = nextTarget;
        // A copy is stored so that later snapshots are compared against the state at the moment
        // capture began.
        captureBaseline = ControlChairGamepadManager.snapshot().copy();
        // Both ignore flags are set because the click that started the capture, and the first
        // mouse motion after it, must not be recorded as the new binding.
        ignoreNextMouseClick = true;
        ignoreNextMouseMove = true;
    }

    private void finishCapture() {
        captureTarget = null;
        ignoreNextMouseClick = false;
        ignoreNextMouseMove = false;
    }

    private void clearCaptureTargetBinding() {
        if (captureTarget == null) {
            return;
        }
        // Each slot type clears only its own slot: axis types use axisDirection and button types
        // use button, which are the fields filled in by the matching CaptureTarget factory.
        switch (captureTarget.slotType) {
            case AXIS_ANALOG -> workingCopy.setDirectionAnalogBinding(
                    captureTarget.axisDirection,
                    ControlChairBindingsProfile.AnalogBinding.unbound()
            );
            case AXIS_DIGITAL -> workingCopy.setDirectionButtonBinding(
                    captureTarget.axisDirection,
                    ControlChairBindingsProfile.DigitalBinding.unbound()
            );
            case BUTTON_PRIMARY -> workingCopy.setButtonPrimaryBinding(
                    captureTarget.button,
                    ControlChairBindingsProfile.DigitalBinding.unbound()
            );
            case BUTTON_SECONDARY -> workingCopy.setButtonSecondaryBinding(
                    captureTarget.button,
                    ControlChairBindingsProfile.DigitalBinding.unbound()
            );
        }
        finishCapture();
        refreshRows();
    }

    private void applyCapturedDigital(ControlChairBindingsProfile.DigitalBinding binding) {
        if (captureTarget == null) {
            return;
        }
        switch (captureTarget.slotType) {
            // A digital input offered to an analog slot is ignored, and the capture stays open.
            case AXIS_ANALOG -> {
                return;
            }
            case AXIS_DIGITAL -> workingCopy.setDirectionButtonBinding(captureTarget.axisDirection, binding);
            case BUTTON_PRIMARY -> workingCopy.setButtonPrimaryBinding(captureTarget.button, binding);
            case BUTTON_SECONDARY -> workingCopy.setButtonSecondaryBinding(captureTarget.button, binding);
        }
        finishCapture();
        refreshRows();
    }

    private void applyCapturedAnalog(ControlChairBindingsProfile.AnalogBinding binding) {
        if (captureTarget == null || !captureTarget.acceptsAnalog()) {
            return;
        }
        workingCopy.setDirectionAnalogBinding(captureTarget.axisDirection, binding);
        finishCapture();
        refreshRows();
    }

    private void pollGamepadCapture() {
        if (captureTarget == null) {
            return;
        }
        ControlChairGamepadManager.Snapshot snapshot = ControlChairGamepadManager.snapshot();
        // While no gamepad is connected, polling does nothing and the capture keeps waiting for
        // mouse or keyboard input.
        if (!snapshot.connected()) {
            return;
        }

        if (captureTarget.acceptsDigital()) {
            // The lowest-numbered button that is down now but was not down in the baseline wins. A
            // button held since capture began never binds. Digital captures never look at the
            // axes.
            for (int button = 0; button < snapshot.buttons().length; button++) {
                if (snapshot.buttonDown(button) && !captureBaseline.buttonDown(button)) {
                    applyCapturedDigital(ControlChairBindingsProfile.DigitalBinding.gamepad(button));
                    return;
                }
            }
            return;
        }

        ControlChairBindingsProfile.AnalogBinding gamepadAxisBinding = detectGamepadAxisBinding(snapshot, captureBaseline);
        if (gamepadAxisBinding != null) {
            applyCapturedAnalog(gamepadAxisBinding);
        }
    }

    @Nullable
    private ControlChairBindingsProfile.AnalogBinding detectGamepadAxisBinding(
            ControlChairGamepadManager.Snapshot snapshot,
            ControlChairGamepadManager.Snapshot baseline
    ) {
        // Starting the best value at the threshold means an axis must change by at least 0.45 to
        // count. Because the test is strict, an equal change from a later axis replaces an earlier
        // one. The largest change wins.
        double bestDelta = GAMEPAD_AXIS_CAPTURE_THRESHOLD;
        ControlChairBindingsProfile.AnalogBinding bestBinding = null;
        for (int axis = 0; axis < snapshot.axes().length; axis++) {
            double current = normalizedAxisValue(snapshot, axis);
            double previous = normalizedAxisValue(baseline, axis);
            double delta = current - previous;
            double magnitude = Math.abs(delta);
            if (magnitude < bestDelta) {
                continue;
            }
            // Trigger axes always bind as positive. For example, a trigger held at capture start
            // (1.0) and then released gives a delta of -1.0 but still binds +. A stick moving from
            // 0 to -0.6 binds as negative.
            if (delta >= 0.0 || isTriggerAxis(snapshot, axis)) {
                bestBinding = ControlChairBindingsProfile.AnalogBinding.gamepadAxisPositive(axis);
            } else {
                bestBinding = ControlChairBindingsProfile.AnalogBinding.gamepadAxisNegative(axis);
            }
            bestDelta = magnitude;
        }
        return bestBinding;
    }

    private double normalizedAxisValue(ControlChairGamepadManager.Snapshot snapshot, int axis) {
        double raw = snapshot.axisValue(axis);
        if (isTriggerAxis(snapshot, axis)) {
            // On a mapped gamepad, the trigger axes are remapped from -1..1 to 0..1, so a resting
            // value of -1 reads 0 and 0 reads 0.5. The 0.15 dead zone below is applied after this
            // remap.
            raw = (raw + 1.0) * 0.5;
        }
        // Values within 0.15 of zero read as 0. For example, a stick resting at 0.1 reads 0, and a
        // trigger at raw -0.75 remaps to 0.125 and also reads 0.
        if (Math.abs(raw) < 0.15) {
            return 0.0;
        }
        return raw;
    }

    private boolean isTriggerAxis(ControlChairGamepadManager.Snapshot snapshot, int axis) {
        // Trigger handling applies only when the snapshot reports a mapped gamepad; on other
        // devices every axis keeps its raw -1..1 range.
        return snapshot.mappedGamepad() && (axis == GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER || axis == GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER);
    }

    private int totalPages() {
        // Ceiling division with a minimum of one page. For example, 20 entries give (20 + 7) / 8 =
        // 3 pages and 8 entries give 1. With no entries there is still one page, so page indexes
        // never go below zero.
        return Math.max(1, (entryCount() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    private int entryCount() {
        return category == Category.AXES ? ControlChairBindingsProfile.AxisDirection.VALUES.length : ControlChairButton.VALUES.length;
    }

    private Component primaryHeader() {
        return category == Category.AXES ? Component.m_237113_("Axis") : Component.m_237113_("Button A");
    }

    private Component secondaryHeader() {
        return category == Category.AXES ? Component.m_237113_("Button") : Component.m_237113_("Button B");
    }

    private Component sensitivityHeader() {
        return category == Category.AXES ? Component.m_237113_("Gain") : Component.m_237119_();
    }

    private String pageLabel() {
        return "Page " + (page + 1) + "/" + totalPages();
    }

    private Component footerText() {
        // Priority order: a running capture's prompt, then the connected gamepad's name, then a
        // hint about gain.
        if (captureTarget != null) {
            if (captureTarget.acceptsAnalog()) {
                return Component.m_237113_("Listening for axis input: move mouse or gamepad, Esc cancels");
            }
            return Component.m_237113_("Listening for button input: key, mouse, or gamepad, Esc cancels");
        }
        ControlChairGamepadManager.Snapshot snapshot = ControlChairGamepadManager.snapshot();
        if (snapshot.connected()) {
            String name = snapshot.name() == null ? "Gamepad Connected" : "Gamepad: " + snapshot.name();
            return Component.m_237113_(name);
        }
        return Component.m_237113_("Axis gain is shared by +/- rows and applies to the final output");
    }

    private Component digitalBindingLabel(ControlChairBindingsProfile.DigitalBinding binding) {
        // Unbound bindings show "None" before the type switch is reached. The NONE case still has
        // to be listed because the switch expression must cover every type.
        if (!binding.isBound()) {
            return Component.m_237113_("None");
        }
        return switch (binding.type()) {
            case NONE -> Component.m_237113_("None");
            // The key's label is built through InputConstants.Type.KEYSYM from the stored key
            // code.
            case KEYBOARD_KEY -> InputConstants.Type.KEYSYM.m_84895_(binding.code()).m_84875_();
            case MOUSE_BUTTON -> Component.m_237113_(mouseButtonLabel(binding.code()));
            case GAMEPAD_BUTTON -> Component.m_237113_(ControlChairGamepadManager.buttonLabel(binding.code()));
        };
    }

    private Component analogBindingLabel(ControlChairBindingsProfile.AnalogBinding binding) {
        if (!binding.isBound()) {
            return Component.m_237113_("None");
        }
        return switch (binding.type()) {
            case NONE -> Component.m_237113_("None");
            case GAMEPAD_AXIS_POSITIVE -> Component.m_237113_(ControlChairGamepadManager.axisLabel(binding.code()) + " +");
            case GAMEPAD_AXIS_NEGATIVE -> Component.m_237113_(ControlChairGamepadManager.axisLabel(binding.code()) + " -");
            case MOUSE_YAW_POSITIVE -> Component.m_237113_("Mouse Yaw +");
            case MOUSE_YAW_NEGATIVE -> Component.m_237113_("Mouse Yaw -");
            case MOUSE_PITCH_POSITIVE -> Component.m_237113_("Mouse Pitch +");
            case MOUSE_PITCH_NEGATIVE -> Component.m_237113_("Mouse Pitch -");
        };
    }

    private Component trimText(Component component, int maxWidth) {
        String text = component.getString();
        // Text that fits is returned as a plain literal of its string, so any styling it had is
        // dropped.
        if (f_96547_.m_92895_(text) <= maxWidth) {
            return Component.m_237113_(text);
        }
        // The cut is made at maxWidth less the width of "...", and the ellipsis is added back.
        // When maxWidth is smaller than the ellipsis, the result is just "...".
        String trimmed = f_96547_.m_92834_(text, Math.max(0, maxWidth - f_96547_.m_92895_("...")));
        return Component.m_237113_(trimmed + "...");
    }

    private Component styled(String text, int color) {
        return Component.m_237113_(text).m_130938_(style -> style.m_178520_(color));
    }

    private Component styled(Component component, int color) {
        // The component is flattened to its string before the colour is applied, so any styling it
        // had is replaced.
        return Component.m_237113_(component.getString()).m_130938_(style -> style.m_178520_(color));
    }

    private String mouseButtonLabel(int button) {
        return switch (button) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "Mouse L";
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "Mouse R";
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "Mouse M";
            // Buttons other than left, right and middle show their raw GLFW index, such as "Mouse
            // 3".
            default -> "Mouse " + button;
        };
    }

    private String axisRowLabel(ControlChairBindingsProfile.AxisDirection direction) {
        // The switch expression has no default, so it must name every AxisDirection; a new
        // constant there needs a label here.
        return switch (direction) {
            case YAW_POS -> "Yaw+";
            case YAW_NEG -> "Yaw-";
            case PITCH_POS -> "Pit+";
            case PITCH_NEG -> "Pit-";
            case ROLL_POS -> "Rol+";
            case ROLL_NEG -> "Rol-";
            case THRUST_POS -> "Thr+";
            case THRUST_NEG -> "Thr-";
        };
    }

    private String buttonRowLabel(ControlChairButton button) {
        // Labels come from declaration order, so the third button reads "B2".
        return "B" + button.ordinal();
    }

    private static double sensitivityToSlider(double sensitivity) {
        double clamped = ControlChairBindingsProfile.clampSensitivity(sensitivity);
        // Maps sensitivity linearly onto the slider's 0..1 range. For example, 1.0 gives (1.0 -
        // 0.1) / 4.9 ≈ 0.184.
        return (clamped - 0.1) / 4.9;
    }

    private static double sliderToSensitivity(double sliderValue) {
        // Inverse of sensitivityToSlider: a slider at 0 gives 0.1 and at 1 gives 5.0. For example,
        // 0.3 gives 0.1 + 1.47 = 1.57.
        return 0.1 + sliderValue * 4.9;
    }

    private static double snapSensitivity(double sensitivity) {
        // Rounds to one decimal place. For example, 2.34 becomes 23.4, then 23, then 2.3. The
        // second clamp keeps the rounded value inside whatever bounds clampSensitivity enforces.
        double snapped = Math.round(ControlChairBindingsProfile.clampSensitivity(sensitivity) * 10.0) / 10.0;
        return ControlChairBindingsProfile.clampSensitivity(snapped);
    }

    private void renderPanelBackground(GuiGraphics graphics) {
        int left = guiLeft;
        int top = guiTop;
        int right = guiLeft + windowWidth;
        int bottom = guiTop + windowHeight;

        // Fills are layered in order: a solid border, a 1 px inset body gradient, the title-bar
        // gradient down to top + 30, and a 5 px accent strip at the bottom. Each paints over the
        // ones before it.
        graphics.m_280509_(left, top, right, bottom, BORDER_COLOR);
        graphics.m_280024_(left + 1, top + 1, right - 1, bottom - 1, PANEL_TOP_COLOR, PANEL_BOTTOM_COLOR);
        graphics.m_280024_(left + 1, top + 1, right - 1, top + 30, TITLE_BAR_TOP, TITLE_BAR_BOTTOM);
        graphics.m_280509_(left + 1, bottom - 6, right - 1, bottom - 1, ACCENT_COLOR);

        int contentLeft = contentLeft() - 6;
        int contentRight = contentLeft() + contentWidth() + 6;
        // The darker section box reaches 6 px past the content area on each side and runs from
        // just above the headers to just above the footer divider.
        graphics.m_280509_(contentLeft, guiTop + HEADER_Y - 6, contentRight, guiTop + FOOTER_Y - 10, SECTION_COLOR);
        graphics.m_280656_(left + 1, right - 2, top + 30, DIVIDER_COLOR);
        graphics.m_280656_(contentLeft, contentRight, guiTop + HEADER_Y - 8, DIVIDER_COLOR);
        graphics.m_280656_(contentLeft, contentRight, guiTop + FOOTER_Y - 8, DIVIDER_COLOR);
    }

    private void renderBindingButtonText(GuiGraphics graphics) {
        for (RowContext context : rows) {
            // Hidden rows keep cleared, empty labels, but they are skipped here so no text is
            // drawn over their widgets.
            if (!context.visible) {
                continue;
            }
            renderButtonText(graphics, context.primaryButton, context.primaryLabel);
            renderButtonText(graphics, context.secondaryButton, context.secondaryLabel);
        }
    }

    private void renderButtonText(GuiGraphics graphics, Button button, Component text) {
        if (!button.f_93624_) {
            return;
        }

        String label = text.getString();
        if (label.isEmpty()) {
            return;
        }

        // Text is kept BINDING_TEXT_PADDING inside each edge. For example, a 102-wide button
        // leaves 90 px, and a 60 px label is centred at left + 15.
        int left = button.m_252754_() + BINDING_TEXT_PADDING;
        int right = button.m_252754_() + button.m_5711_() - BINDING_TEXT_PADDING;
        int availableWidth = right - left;
        if (availableWidth <= 0) {
            return;
        }

        int textWidth = f_96547_.m_92895_(label);
        int textY = button.m_252907_() + (button.m_93694_() - f_96547_.f_92716_) / 2;
        int drawX;

        if (textWidth <= availableWidth) {
            drawX = left + (availableWidth - textWidth) / 2;
        } else {
            int overflow = textWidth - availableWidth;
            int offset = button.m_198029_() ? marqueeOffset(overflow) : 0;
            drawX = left - offset;
        }

        // The grey colour follows the button's f_93623_ flag, which applyRowContext sets off for
        // hidden rows.
        int color = button.f_93623_ ? 0xFFFFFF : 0xA0A0A0;
        // The padded rectangle passed before the draw, and the matching call after it, keep
        // scrolled text inside the button's inner area.
        graphics.m_280588_(left, button.m_252907_() + 2, right, button.m_252907_() + button.m_93694_() - 2);
        graphics.m_280056_(f_96547_, label, drawX, textY, color, false);
        graphics.m_280618_();
    }

    private int marqueeOffset(int overflow) {
        if (overflow <= 0) {
            return 0;
        }

        // The phase moves through hold, slide out, hold, slide back. For example, with an overflow
        // of 21 px the travel is 21 * 1000 / 42 = 500, and the cycle is 420 + 500 + 420 + 500 =
        // 1840. At phase 670 the text is 250 into the first slide, so the offset is round(21 *
        // 0.5) = 11.
        double travelDuration = overflow * 1000.0 / MARQUEE_PIXELS_PER_SECOND;
        double cycle = MARQUEE_HOLD_MS + travelDuration + MARQUEE_HOLD_MS + travelDuration;
        // The clock value from Util.m_137550_() is taken modulo the cycle, so every overflowing
        // button scrolls in step with the others.
        double phase = Util.m_137550_() % cycle;
        if (phase < MARQUEE_HOLD_MS) {
            return 0;
        }
        phase -= MARQUEE_HOLD_MS;
        if (phase < travelDuration) {
            return (int) Math.round(overflow * (phase / travelDuration));
        }
        phase -= travelDuration;
        if (phase < MARQUEE_HOLD_MS) {
            return overflow;
        }
        phase -= MARQUEE_HOLD_MS;
        return overflow - (int) Math.round(overflow * (phase / travelDuration));
    }

    private enum Category {
        AXES,
        BUTTONS
    }

    private enum Slot {
        PRIMARY,
        CLEAR_PRIMARY,
        SECONDARY,
        CLEAR_SECONDARY
    }

    private record CaptureTarget(
            CaptureSlotType slotType,
            @Nullable ControlChairBindingsProfile.AxisDirection axisDirection,
            @Nullable ControlChairButton button
    ) {
        private static CaptureTarget axisAnalog(ControlChairBindingsProfile.AxisDirection direction) {
            return new CaptureTarget(CaptureSlotType.AXIS_ANALOG, direction, null);
        }

        private static CaptureTarget axisDigital(ControlChairBindingsProfile.AxisDirection direction) {
            return new CaptureTarget(CaptureSlotType.AXIS_DIGITAL, direction, null);
        }

        private static CaptureTarget buttonPrimary(ControlChairButton button) {
            return new CaptureTarget(CaptureSlotType.BUTTON_PRIMARY, null, button);
        }

        private static CaptureTarget buttonSecondary(ControlChairButton button) {
            return new CaptureTarget(CaptureSlotType.BUTTON_SECONDARY, null, button);
        }

        /**
         * The three non-analog slot types accept keys, mouse buttons and gamepad buttons. Only
         * AXIS_ANALOG accepts mouse motion and gamepad axes.
         */
        private boolean acceptsDigital() {
            return slotType != CaptureSlotType.AXIS_ANALOG;
        }

        private boolean acceptsAnalog() {
            return slotType == CaptureSlotType.AXIS_ANALOG;
        }
    }

    private enum CaptureSlotType {
        AXIS_ANALOG,
        AXIS_DIGITAL,
        BUTTON_PRIMARY,
        BUTTON_SECONDARY
    }

    /**
     * Holds each row's current contents between refreshRows and its widgets. The Runnable fields
     * are what runRowAction calls, and renderBindingButtonText reads the two label fields.
     */
    private static class RowContext {
        private boolean visible = false;
        private boolean showSensitivity = false;
        @Nullable
        private ControlChairAxis sensitivityAxis = null;
        private double sensitivity = 1.0;
        private Component label = Component.m_237119_();
        private Component primaryLabel = Component.m_237119_();
        private Component secondaryLabel = Component.m_237119_();
        private Runnable primaryAction = () -> {
        };
        private Runnable clearPrimaryAction = () -> {
        };
        private Runnable secondaryAction = () -> {
        };
        private Runnable clearSecondaryAction = () -> {
        };

        private GridLayout layout;
        private FormattedLabel labelWidget;
        private Button primaryButton;
        private Button clearPrimaryButton;
        private Button secondaryButton;
        private Button clearSecondaryButton;
        private SensitivitySlider sensitivitySlider;

        /**
         * Resets every content field to its starting value, with no-op actions, so a row hidden on
         * this page cannot run a binding change left over from an earlier page. The widget fields
         * are kept.
         */
        private void clear() {
            visible = false;
            showSensitivity = false;
            sensitivityAxis = null;
            sensitivity = 1.0;
            label = Component.m_237119_();
            primaryLabel = Component.m_237119_();
            secondaryLabel = Component.m_237119_();
            primaryAction = () -> {
            };
            clearPrimaryAction = () -> {
            };
            secondaryAction = () -> {
            };
            clearSecondaryAction = () -> {
            };
        }
    }

    private final class SensitivitySlider extends AbstractSliderButton {
        @Nullable
        private ControlChairAxis axis = null;
        /**
         * While set, m_5697_ does not write the slider's value into workingCopy.
         */
        private boolean suppressWrite = false;

        private SensitivitySlider() {
            // Starts at the slider position for 1.0, and calls m_5695_ so the label reads "1.0"
            // straight away.
            super(0, 0, SENSITIVITY_WIDTH, BUTTON_HEIGHT, Component.m_237119_(), sensitivityToSlider(1.0));
            m_5695_();
        }

        private void bind(ControlChairAxis axis, double sensitivity) {
            this.axis = axis;
            setSensitivityInternal(sensitivity);
        }

        private void clearBinding() {
            this.axis = null;
        }

        private void setSensitivityInternal(double sensitivity) {
            suppressWrite = true;
            // The value is snapped before conversion so the handle sits on a 0.1 step that matches
            // its label.
            f_93577_ = sensitivityToSlider(snapSensitivity(sensitivity));
            m_5695_();
            suppressWrite = false;
        }

        private double currentSensitivity() {
            return snapSensitivity(sliderToSensitivity(f_93577_));
        }

        @Override
        protected void m_5695_() {
            // Locale.ROOT keeps a dot as the decimal separator whatever the player's locale.
            m_93666_(Component.m_237113_(String.format(Locale.ROOT, "%.1f", currentSensitivity())));
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            int left = m_252754_();
            int top = m_252907_();
            int width = m_5711_();
            int height = m_93694_();
            int textColor = f_93623_ ? SLIDER_TEXT_COLOR : SLIDER_TEXT_DISABLED_COLOR;
            int trackLeft = left + 1;
            int trackRight = left + width - 1;
            int trackY = top + height - SLIDER_TRACK_HEIGHT - 1;
            // The handle moves over the track width less its own width. For example, at width 45
            // the track spans 43 px, so travel is 37 and a value of 0.5 puts the handle at
            // trackLeft + 19, while the fill ends at trackLeft + 22.
            int handleTravel = Math.max(0, (trackRight - trackLeft) - SLIDER_HANDLE_WIDTH);
            int handleX = trackLeft + (int) Math.round(handleTravel * f_93577_);
            int handleY = trackY - 2;
            int fillRight = trackLeft + (int) Math.round((trackRight - trackLeft) * f_93577_);

            graphics.m_280653_(f_96547_, m_6035_(), left + width / 2, top, textColor);

            graphics.m_280509_(trackLeft, trackY, trackRight, trackY + SLIDER_TRACK_HEIGHT, SLIDER_TRACK_COLOR);
            if (fillRight > trackLeft) {
                graphics.m_280509_(trackLeft, trackY, fillRight, trackY + SLIDER_TRACK_HEIGHT,
                        m_198029_() ? SLIDER_TRACK_FILL_HOVER_COLOR : SLIDER_TRACK_FILL_COLOR);
            }
            graphics.m_280509_(handleX, handleY, handleX + SLIDER_HANDLE_WIDTH, handleY + SLIDER_HANDLE_HEIGHT,
                    f_93623_ ? SLIDER_HANDLE_COLOR : SLIDER_HANDLE_DISABLED_COLOR);
        }

        @Override
        protected void m_5697_() {
            double snapped = currentSensitivity();
            // The stored position snaps to the nearest 0.1 step, so the handle jumps between
            // steps. The value is written to workingCopy only when an axis is bound and writes are
            // not suppressed.
            f_93577_ = sensitivityToSlider(snapped);
            m_5695_();
            if (!suppressWrite && axis != null) {
                workingCopy.setAxisSensitivity(axis, snapped);
            }
        }
    }
}
