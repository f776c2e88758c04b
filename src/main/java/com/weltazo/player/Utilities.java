package com.weltazo.player;

/**
 * Time and progress conversions for the player screen's labels and seek bar.
 */
public class Utilities {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        // For example, 3725000 ms gives "1:02:05" and 125000 ms gives "2:05".
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        if (hours > 0)
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * The share of total that current has played, 0 to 100; 0 when the total is unknown (0).
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0)
            return 0;
        // For example, 30000 of 120000 gives 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * A seek bar percentage as a position in milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps the product from overflowing int: 100 * 30000000 would pass its
        // limit. For example, 25 of 200000 gives 50000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
