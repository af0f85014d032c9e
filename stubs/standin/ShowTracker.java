/* Stand-in plumbing: reports the first time a view is attached to a window (show / exposure). */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ShowTracker implements View.OnAttachStateChangeListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onShow;
    private View view;
    private boolean shown;

    public ShowTracker(Runnable onShow) {
        this.onShow = onShow;
    }

    public void track(View v) {
        if (v == null || v == view) {
            return;
        }
        stop();
        view = v;
        v.addOnAttachStateChangeListener(this);
        // Already on screen: report on the next loop so a listener set right after binding still hears it.
        if (v.isAttachedToWindow()) {
            handler.post(() -> {
                if (view == v && v.isAttachedToWindow()) {
                    onViewAttachedToWindow(v);
                }
            });
        }
    }

    public void stop() {
        if (view != null) {
            view.removeOnAttachStateChangeListener(this);
            view = null;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (!shown) {
            shown = true;
            onShow.run();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
