package model;

import java.util.Locale;

/**
 * Player time text.
 */
public class TimeFormatter {

    /**
     * "m:ss", or "h:mm:ss" from one hour: 65000 gives "1:05".
     */
    public String format(long ms) {
        long seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
