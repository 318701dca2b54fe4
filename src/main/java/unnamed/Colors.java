/*
 * RGB colour constants in 0xRRGGBB form for the drawing code. GridLayout takes the shadow and
 * highlight values, and TooltipRenderer takes the fill, border and font values. The fields are
 * plain mutable statics, so reassigning one changes every later draw that reads it.
 */
package unnamed;

/**
 * Farbwerte (RGB) zum Zeichnen.
 */
public final class Colors {
    public static int shadowBlack = 0x000000;
    public static int highlightWhite = 0xffffff;
    
    public static int borderBlack = 0x000000;
    public static int textBlack = 0x000000;
    public static int backBlack = 0x000000;
    public static int fontBlack = 0x000000;
    public static int outlineBlack = 0x000000;
    
    public static int oliveYellow = 0xCCCC00;
    public static int yellowHighlight = 0xFFFF00;
    
    public static int redAlert = 0xFF0000;
    
    public static int whiteBackground = 0xffffff;
    
    public static int paleBlueFill = 0xF5F6BE;
    public static int silverBorder = 0xC0C0C0;
}
