/*
 * Turns a guessed and an actual duration into signed or absolute errors and maps an error percent
 * to a score.
 */
package com.jalnovik.rightontime.Utils;

public final class ErrorUtils {
    public static long calculateErrorRel(long actualAsMilliseconds, long guessedAsMilliseconds) {
        return guessedAsMilliseconds - actualAsMilliseconds;
    }

    public static float calculateErrorPctRel(long actualAsMilliseconds, long guessedAsMilliseconds) {
        // E.g. actual 2000 and guess 2500 give 25; actual must be non-zero.
        return ((float)(guessedAsMilliseconds - actualAsMilliseconds) / actualAsMilliseconds) * 100;
    }

    public static float calculateErrorPctAbs(long actualAsMilliseconds, long guessedAsMilliseconds) {
        return Math.abs(calculateErrorPctRel(actualAsMilliseconds, guessedAsMilliseconds));
    }

    public static int calculateScoreFromErrorPct(float errorPct) {
        if (errorPct >= 100.0) {
            return 0;
        }

        // Score falls steeply with error: 0 gives 2000, and 10 gives 0.9 to the tenth power times
        // 2000, about 697.
        return (int) ((Math.pow(100.0f - errorPct, 10) / Math.pow(100.0, 10)) * 2000);
    }
}
