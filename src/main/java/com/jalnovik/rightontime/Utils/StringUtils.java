/*
 * Formats a duration in milliseconds as readable text.
 */
package com.jalnovik.rightontime.Utils;

import java.util.Locale;

public final class StringUtils {
    public static String convertMillisecondsToString(int milliseconds) {
        // Above 10000 gives whole seconds and above 1000 one decimal: 10000 gives "10.0 seconds"
        // and 1000 gives "1000 milliseconds".
        if (milliseconds > 10000) {
            return String.format(
                    Locale.UK,
                    "%d seconds",
                    milliseconds / 1000 // Integer division truncates, e.g. 12345 / 1000 = 12
            );
        } else if (milliseconds > 1000) {
            // Locale.UK keeps the decimal point a dot.
            return String.format(Locale.UK,"%.1f seconds", ((float)milliseconds / 1000));
        }

        return String.format(
                Locale.UK,
                "%d milliseconds",
                milliseconds // No conversion required
        );
    }
}
