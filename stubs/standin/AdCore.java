/* Stand-in plumbing: what every stand-in ad is made of (ids, title, view, fake app download). */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class AdCore {
    public static final int DOWNLOAD_ACTIVE = 1;
    public static final int DOWNLOAD_FINISHED = 2;
    public static final int DOWNLOAD_FAILED = 3;

    public interface DownloadListener {
        void onDownload(int state, long totalBytes);
    }

    public final Context context;
    public final String network;
    public final String unitId;
    public final String id;
    public final String title;
    public final boolean appAd;
    private boolean downloading;

    AdCore(Context context, String network, String kind, String unitId, int n) {
        this.context = context;
        this.network = network;
        this.unitId = unitId;
        // Ids, titles and the app-ad flag are built from the request alone: ad 7 of unit "a1" on
        // network "vv" gets id "vv_a1_7", and only unit ids containing "app" give app ads.
        this.id = network + "_" + unitId + "_" + n;
        this.title = network + " " + kind + " " + unitId;
        this.appAd = unitId.contains("app");
    }

    /** A new FrameLayout showing the title; each ad keeps the one it hands out. */
    public View newView() {
        FrameLayout frame = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText(title);
        frame.addView(text);
        return frame;
    }

    /**
     * Every link points at the reserved .invalid domain, so none of them can be opened.
     */
    public String url(String name) {
        return "https://" + network + ".invalid/" + id + "/" + name;
    }

    public String downloadPath() {
        return new File(context.getCacheDir(), "downloads/" + id + ".apk").getPath();
    }

    /** Starts the fake download on the first call only: active at once, a placeholder file ~1 s later. */
    public void download(DownloadListener l) {
        if (downloading) {
            return;
        }
        downloading = true;
        File file = new File(downloadPath());
        // The downloaded package is just this one text line, so the reported size is its byte
        // count.
        byte[] bytes = ("stand-in package " + id + "\n").getBytes(StandardCharsets.UTF_8);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> l.onDownload(DOWNLOAD_ACTIVE, bytes.length));
        handler.postDelayed(() -> {
            int state = DOWNLOAD_FINISHED;
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                state = DOWNLOAD_FAILED;
            }
            l.onDownload(state, bytes.length);
        }, 1000);
    }
}
