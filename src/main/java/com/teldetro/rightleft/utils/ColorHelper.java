package com.teldetro.rightleft.utils;

import java.util.Random;

public class ColorHelper {
    // Bright colours that show on the black game background.
    private static final String[] COLORS = {
            "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#00BCD4", "#4CAF50", "#CDDC39", "#FFC107", "#FF9800"
    };
    private static final Random random = new Random();

    /**
     * A random colour string for Color.parseColor.
     */
    public static String getColor() {
        return COLORS[random.nextInt(COLORS.length)];
    }
}
