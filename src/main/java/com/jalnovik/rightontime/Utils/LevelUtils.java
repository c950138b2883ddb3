/*
 * Maps a level to the largest absolute error percent that still passes it.
 */
package com.jalnovik.rightontime.Utils;

public final class LevelUtils {
    private static final float[] levelTolerances = new float[]{
            40, 35, 30, 25, 20, 15, 12, 10, 8, 7, 6, 5, 4, 3, 2, 1
    };

    public static float getLevelTolerance(int level) {
        if (level >= levelTolerances.length) {
            return levelTolerances[levelTolerances.length - 1];
        }

        // Levels start at 1, so level 1 allows 40 and level 16 and above all allow 1.
        return levelTolerances[level - 1];
    }

    public static boolean hasPassedLevel(int level, float errorPctAbs) {
        return errorPctAbs <= getLevelTolerance(level);
    }
}
