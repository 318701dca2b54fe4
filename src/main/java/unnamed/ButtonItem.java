/*
 * Custom form item drawn as a button: a left status icon, a bold label trimmed to fit, a right
 * arrow icon and a grey bottom line. The constructor picks the icons from the PromptParam flags
 * and sizes the item from the label font. refreshStatus later checks the host's value again and
 * swaps the left icon to match. Focus and key events move an internal state between normal,
 * focused and pressed, and paint picks the background from that state. A fire key also notifies
 * listeners and runs the supplied action.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ButtonItem extends CustomItem {

    /**
     * Padding above and below the content; GAP reuses the same value as the horizontal spacing
     * around the icons and the label.
     */
    private static int PADDING = 4;
    private static int GAP = ButtonItem.PADDING;

    private final int widthPercent;

    private final Runnable onAction;
    private boolean highlighted;
    private String label;
    private String subtitle;

    /**
     * 0 is normal, 1 is focused (set by traverse) and 2 is pressed (set by keyPressed);
     * traverseOut resets it to 0, and paint reads it to choose the background.
     */
    private int state = 0;
    private int color = 0xFF33DDFF;
    private int textColor;
    private final Font labelFont;
    private Image leftIcon;
    private Image rightIcon;

    private static Image iconRightOrange;
    private static Image iconBlankCheck;
    private static Image iconGood;
    private static Image iconRightBlue;
    private static Image iconAttention;
    private static Image iconWarn;

    private int leftIconWidth;
    private int rightIconWidth;

    private int contentHeight;
    private int extraHeight;
    private int tempHeight;

    private final PromptParam formState;
    private final DataStore screen;
    private final ItemHost host;

    static {
        // The icons are loaded once and shared by every instance; on an IOException the stack
        // trace is printed and any icon not yet loaded stays null.
        try {
            iconRightOrange = Image.createImage("/res/icon_right_orange2.png");
            iconBlankCheck = Image.createImage("/res/icon_blank_check.png");
            iconGood = Image.createImage("/res/icon_good.png");
            iconRightBlue = Image.createImage("/res/icon_right_blue2.png");
            iconAttention = Image.createImage("/res/icon_attention2.png");
            iconWarn = Image.createImage("/res/icon_warn.png");
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public ButtonItem(final ItemHost host, final DataStore screen, final PromptParam state, final Runnable action,
                      final int color, final int layout, final int labelWidthPercent, final boolean highlighted) {
        super(null);
        final Font baseFont = Font.getDefaultFont();
        this.formState = state;
        this.screen = screen;
        this.host = host;

        this.labelFont = Font.getFont(baseFont.getFace(), Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.textColor = screen.display.getColor(Display.COLOR_FOREGROUND);

        this.highlighted = highlighted;
        this.color = color;

        // Multi-select range prompts show the attention icon when required and the warning icon
        // otherwise; all other prompts start with the blank check, which refreshStatus may replace
        // later.
        if (state.multiSelect && state.range) {
            if (state.required) {
                this.leftIcon = ButtonItem.iconAttention;
            } else {
                this.leftIcon = ButtonItem.iconWarn;
            }
        } else {
            this.leftIcon = ButtonItem.iconBlankCheck;
        }

        // Required prompts get the orange arrow and optional prompts the blue one.
        if (state.required) {
            this.rightIcon = ButtonItem.iconRightOrange;
        } else {
            this.rightIcon = ButtonItem.iconRightBlue;
        }

        this.leftIconWidth = this.leftIcon.getWidth();
        this.tempHeight = this.leftIcon.getHeight();

        if (this.tempHeight > this.contentHeight && this.tempHeight > this.extraHeight) {
            this.contentHeight = this.tempHeight;
        }

        this.rightIconWidth = this.rightIcon.getWidth();
        this.tempHeight = this.rightIcon.getHeight();

        if (this.extraHeight > this.contentHeight && this.extraHeight > this.tempHeight) {
            this.contentHeight = this.extraHeight;
        }

        // The content height is set to the label font height; the minimum and preferred heights
        // add PADDING on both sides, so a 16-pixel font gives 24.
        this.contentHeight = this.labelFont.getHeight();
        this.label = state.label();
        this.onAction = action;

        // Fixed at 100, so the horizontal offset computed in paint is 0 and the button uses the
        // full width.
        this.widthPercent = 100;

        super.setLayout(layout);
        this.setColor(color);
    }

    /*
     * Set flat color
     */
    private void setColor(final int color) {
        this.color = color;
        super.repaint();
    }

    /**
     * Shortens text until font.stringWidth fits maxWidth. Each pass estimates the characters to
     * drop from the pixel overflow. Example: 20 characters measuring 200 px against a limit of 150
     * give an overflow of 50, 0.1 characters per pixel and a trim of 5. That yields a limit of 20
     * - 3 - 5 = 12, passed to truncateEnd, or to truncateStart when isBottom is set.
     */
    private static String fitText(final boolean isBottom, final Font font, String text, final int maxWidth) {
        int textWidth = Integer.MAX_VALUE;
        int offset = 3;
        while (textWidth > maxWidth) {
            textWidth = font.stringWidth(text);
            if (textWidth <= maxWidth) {
                return text;
            }
            final int overflow = textWidth - maxWidth;
            final double charsPerPixel = ((double) text.length()) / textWidth;
            final int trimCount = (int) Math.ceil(charsPerPixel * overflow);
            // offset grows by one on each pass, so every retry asks for a shorter length than the
            // pixel estimate alone would.
            final int maxLength = text.length() - offset++ - trimCount;
            // When no characters would be left, the text is returned as it is rather than emptied.
            if (maxLength <= 0) {
                return text;
            }
            if (isBottom) {
                text = TextUtils.truncateStart(maxLength, text);
            } else {
                text = TextUtils.truncateEnd(maxLength, text);
            }
        }
        return text;
    }

    /**
     * Returns false only when validation throws a CodedException. Multi-select range prompts skip
     * validation entirely: they just reset their icon and return true.
     */
    public final boolean refreshStatus(final boolean redraw) {
        boolean result = true;
        if (formState.multiSelect && formState.range) {
            if (formState.required) {
                leftIcon = ButtonItem.iconAttention;
            } else {
                leftIcon = ButtonItem.iconWarn;
            }
            super.invalidate();

            return result;
        }

        // Validation runs only when the host is enabled or a redraw is forced. A validate call
        // that returns false leaves the current left icon unchanged.
        if (host.isEnabled() || redraw) {
            final Object testValue = host.getValue();
            try {
                if (formState.validate(testValue)) {
                    leftIcon = ButtonItem.iconGood;
                }
            } catch (final CodedException e) {
                result = false;
                leftIcon = ButtonItem.iconAttention;
                // The alarm dialog is shown only on a refresh that is not a redraw, so a forced
                // redraw marks the error through the icon alone.
                if (!redraw) {
                    final String message = ErrorMapper.buildErrorInfo(e, screen.strings).message;
                    final ActionCommand action = screen.createButton(true, 0, true);
                    screen.showDialog("", message, new ActionCommand[]{action}, AlertType.ALARM);
                }
                e.printStackTrace();
            }
        }

        super.invalidate();

        return result;
    }

    /**
     * Set label text
     *
     * @param text the button text
     */
    public final void setLabel(final String text) {
        label = text;
        super.invalidate();
    }

    /**
     * Get label text
     *
     * @return the button text
     */
    public final String getLabel() {
        return label;
    }

    @Override
    public final void keyPressed(final int keyCode) {
        final int keyCn = super.getGameAction(keyCode);

        // Besides the FIRE game action, key codes 10 and 13 (the ASCII line feed and carriage
        // return) also trigger the button.
        if (keyCn == Canvas.FIRE || keyCode == 10 || keyCode == 13) {

            state = 2;
            super.repaint();

            // Listeners are notified before the action runs, after the pressed state has been
            // requested to repaint.
            super.notifyStateChanged();

            if (onAction != null) {
                onAction.run();
            }
        }
    }

    @Override
    public final int getMinContentHeight() {
        return contentHeight + (2 * ButtonItem.PADDING);
    }

    @Override
    public final int getMinContentWidth() {
        // Four gaps plus both icons and the label width; with 16-pixel icons and an 80-pixel label
        // this is 4·4 + 16 + 16 + 80 = 128.
        return ButtonItem.GAP + leftIconWidth + ButtonItem.GAP + labelFont.stringWidth(label) + ButtonItem.GAP + rightIconWidth + ButtonItem.GAP;
    }

    @Override
    public final int getPrefContentHeight(final int width) {
        return contentHeight + (2 * ButtonItem.PADDING);
    }

    @Override
    public final int getPrefContentWidth(final int height) {
        // When a height is given (not -1), that height is returned as the width; with -1 the
        // minimum content width is used.
        if (height != -1 && widthPercent != -1) {
            return height;
        }

        return getMinContentWidth();
    }

    public final void sizeChanged(final int width, final int height) {
        super.sizeChanged(width, height);
    }

    @Override
    public final void paint(final Graphics g, final int width, final int height) {
        g.setFont(labelFont);

        // The left offset that centres a button narrower than the item: (width -
        // width·widthPercent/100) / 2, which is 0 at 100 percent.
        int lbl = (int) ((width * widthPercent) / 100.0);

        lbl = (width - lbl) / 2;

        int fontColor;
        // Focused draws a gradient from color to its shade with white text, pressed fills flat
        // with the shade, and normal draws no background and uses the display foreground color.
        switch (state) {
            case 1:
                fontColor = 0xFFFFFFFF;
                ColorUtils
                        .fillGradient(false, g, lbl, 0, width, height, color, ColorUtils.shade(color, 80));
                break;
            case 2:
                fontColor = 0xFFFFFFFF;
                final int pressedColor = ColorUtils.shade(color, 80);
                ColorUtils.fillGradient(false, g, lbl, 0, width, height, pressedColor, pressedColor);
                break;
            default:
                fontColor = textColor;
        }
        if (leftIcon != null) {
            // Centres the icon vertically; a 30-pixel row with a 16-pixel icon puts its top at 15
            // - 8 = 7.
            final int centerYAlign = (int) (height / 2.0) - (int) (leftIcon.getHeight() / 2.0);
            g.drawImage(leftIcon, ButtonItem.GAP + lbl, centerYAlign, Graphics.LEFT | Graphics.TOP);
        }
        if (rightIcon != null) {
            final int centerYAlign = (int) (height / 2.0) - (int) (rightIcon.getHeight() / 2.0);
            // Anchored by its right edge, GAP in from the right side of the button.
            g.drawImage(rightIcon, width + lbl - ButtonItem.GAP, centerYAlign, Graphics.RIGHT | Graphics.TOP);
        }

        int shrunkWidth = width * widthPercent / 100;

        // The label area loses twice the wider icon; a 240-pixel width with 16- and 20-pixel icons
        // leaves 240 - 40 = 200 for fitText.
        if (rightIcon != null && leftIcon != null) {
            shrunkWidth = shrunkWidth
                    - (2 * Math.max(rightIcon.getWidth(), leftIcon.getWidth()));
        } else if (rightIcon != null) {
            shrunkWidth = shrunkWidth - (2 * rightIcon.getWidth());
        } else if (leftIcon != null) {
            shrunkWidth = shrunkWidth - (2 * leftIcon.getWidth());
        }

        g.setColor(ColorUtils.shade(fontColor, 60));
        g.setColor(fontColor);
        final String s = fitText(false, labelFont, label, shrunkWidth);
        // The label starts after the left icon plus two gaps, and the subtitle and highlight
        // overlay share the same x position.
        final int labelX = lbl + leftIconWidth + (2 * ButtonItem.GAP);
        g.drawString(s, labelX, ButtonItem.PADDING, Graphics.TOP | Graphics.LEFT);

        if (subtitle != null) {
            g.setColor(0xFFAA0000);
            g.drawString(subtitle, labelX,
                    ButtonItem.PADDING + labelFont.getHeight() + 1,
                    Graphics.TOP | Graphics.LEFT);
        }
        if (highlighted) {
            // A translucent white overlay from the label start to the right edge marks a
            // highlighted button.
            ColorUtils.fillRect(g, labelX, 0, width, height, 0x55FFFFFF);
        }

        g.setColor(0xFFAAAAAA);
        g.drawLine(0, height - 1, width, height - 1);
    }

    @Override
    public final void traverseOut() {
        super.traverseOut();
        state = 0;
        super.repaint();
    }

    @Override
    public final boolean traverse(final int dir, final int viewportWidth, final int viewportHeight, final int[] visRect) {
        // Marks the item focused but returns false, so traversal does not stay inside the item.
        state = 1;
        super.repaint();
        return false;
    }
}
