/* Stand-in for the gdt ad network SDK: the loader for native video ads. */
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.comm.util.AdError;
import java.util.List;
import standin.AdCallback;
import standin.StandIn;

public class NativeUnifiedAD {
    private final Context context;
    private final String appId;
    private final String unitId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String unitId, NativeADUnifiedListener l) {
        this.context = context;
        this.appId = appId;
        this.unitId = unitId;
        this.listener = l;
    }

    /**
     * This stub makes no network request: it builds the ads locally and answers on the main
     * thread, unlike the real SDK.
     */
    public void loadData(int count) {
        StandIn.load(context, "gdt", "native", appId, unitId, count, NativeUnifiedADData::new,
                new AdCallback<NativeUnifiedADData>() {
                    @Override
                    public void onLoad(List<NativeUnifiedADData> ads) {
                        listener.onADLoaded(ads);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        listener.onNoAD(new AdError(code, msg));
                    }
                });
    }
}
