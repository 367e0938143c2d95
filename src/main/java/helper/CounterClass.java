/*
 * Holds a slot by counting down in fixed intervals. Each tick formats the remaining minutes and
 * seconds for the listener, and the finish event reports the end. The public fields let other code
 * read the remaining time and whether it has run out without a listener. The listener can be set
 * or replaced at any time, and a missing listener only skips the callbacks.
 */
package helper;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down the time an appointment slot is held, telling its listener the time left as "mm:ss"
 * every tick and once when it runs out. currentMilliSecs is the time left at the last tick.
 */
public class CounterClass extends CountDownTimer {

    public long currentMilliSecs;
    /**
     * Becomes true only in onFinish, never on cancel().
     */
    public boolean finished = false;
    private onCountListener listener;

    /**
     * currentMilliSecs holds the full duration until the first tick arrives.
     */
    public CounterClass(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        currentMilliSecs = millisInFuture;
    }

    public void setOnCountListener(onCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        currentMilliSecs = millisUntilFinished;
        // Whole seconds, rounded down: 125400 ms gives 125 s, shown as "02:05". Past 99 minutes
        // the minute part grows beyond two digits.
        long seconds = millisUntilFinished / 1000;
        if (listener != null) {
            listener.onTimerCountInMinSecStr(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onFinish() {
        // Reset to exactly zero, since the last tick usually comes before the exact end.
        currentMilliSecs = 0;
        finished = true;
        if (listener != null) {
            listener.onTimerFinished();
        }
    }

    public interface onCountListener {
        void onTimerCountInMinSecStr(String timeStr);

        void onTimerFinished();
    }
}
