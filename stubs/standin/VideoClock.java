/* Stand-in plumbing: a fake video that plays while its view is attached and ends after its duration. */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public final class VideoClock implements View.OnAttachStateChangeListener {
    public static final int START = 0;
    public static final int PAUSE = 1;
    public static final int RESUME = 2;
    public static final int COMPLETE = 3;

    public interface Listener {
        void onVideo(int event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::complete;
    private final Listener listener;
    private long remaining;
    private long playingSince;
    private boolean enabled;
    private boolean started;
    private boolean playing;
    private boolean done;
    private boolean stopped;
    private View view;

    /** When enabled is false the video waits for enable() before it plays. */
    public VideoClock(long durationMs, boolean enabled, Listener listener) {
        this.remaining = durationMs;
        this.enabled = enabled;
        this.listener = listener;
    }

    public void track(View v) {
        if (v == null || v == view || stopped) {
            return;
        }
        if (view != null) {
            pause();
            view.removeOnAttachStateChangeListener(this);
        }
        view = v;
        v.addOnAttachStateChangeListener(this);
        resume();
    }

    public void enable() {
        enabled = true;
        resume();
    }

    /** Plays if the tracked view is attached and the video is neither playing nor over. */
    public void resume() {
        if (view != null && view.isAttachedToWindow()) {
            play();
        }
    }

    public void stop() {
        handler.removeCallbacks(end);
        playing = false;
        stopped = true;
        if (view != null) {
            view.removeOnAttachStateChangeListener(this);
            view = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        play();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        pause();
    }

    private void play() {
        if (!enabled || playing || done || stopped) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        // Nothing is decoded or played, so the clock pauses only when its view detaches.
        handler.postDelayed(end, remaining);
        int event = started ? RESUME : START;
        started = true;
        listener.onVideo(event);
    }

    private void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(end);
        // Only the unplayed part is kept: 15000 ms with 4000 ms played leaves 11000 ms, and the
        // next play() reports RESUME.
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - playingSince));
        listener.onVideo(PAUSE);
    }

    private void complete() {
        playing = false;
        done = true;
        remaining = 0;
        listener.onVideo(COMPLETE);
    }
}
