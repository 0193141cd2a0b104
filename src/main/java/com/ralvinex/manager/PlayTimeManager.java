/*
 * Singleton holding a start time from the elapsed-realtime clock, taken when the class loads and
 * retaken by reset.
 */
package com.ralvinex.manager;

import android.os.SystemClock;

/**
 * 累计游戏时长，从 startTime 算起
 */
public final class PlayTimeManager {

    private static final PlayTimeManager instance = new PlayTimeManager();

    /**
     * elapsedRealtime counts time since boot, including deep sleep, and ignores wall-clock
     * changes.
     */
    private long startTime = SystemClock.elapsedRealtime();

    public static PlayTimeManager getInstance() {
        return instance;
    }

    public void reset() {
        startTime = SystemClock.elapsedRealtime();
    }
}
