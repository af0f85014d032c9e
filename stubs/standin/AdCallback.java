/* Stand-in plumbing: how the small stand-in networks (vv, noah, ssp, adx) answer a load request. */
package standin;

import java.util.List;

public interface AdCallback<T> {
    void onLoad(List<T> ads);

    void onFail(int code, String msg);
}
