/* Stand-in plumbing: an ad of the small stand-in networks that is nothing but a view. */
package standin;

import android.view.View;

public class PlainAd {
    private final AdCore core;
    private View view;

    PlainAd(AdCore core) {
        this.core = core;
    }

    public String getId() {
        return core.id;
    }

    public String getTitle() {
        return core.title;
    }

    public View getView() {
        if (view == null) {
            view = core.newView();
        }
        return view;
    }
}
