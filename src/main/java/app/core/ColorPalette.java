/*
 * Fixed list of hex color strings to choose from; defaultColorIndex 3 selects "#E32E36", which
 * SettingsStore.getColor returns when no color is stored.
 */
package app.core;

public abstract class ColorPalette {
    public final static String[] COLORS = new String[]{
            "#FFAC08",
            "#FF9700",
            "#FE5722",
            "#E32E36",
            "#FF5353",
            "#FF4181",
            "#EA1E63",
            "#9B27B1",
            "#663BB8",
            "#7E7ED8",
            "#2180F3",
            "#01A9F5",
            "#8BC24B",
            "#4C9C3F",
            "#A87363",
            "#E6D3B3",
    };

    public static int defaultColorIndex = 3;
}
