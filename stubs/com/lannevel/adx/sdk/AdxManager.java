/* Stand-in for the maker's adx SDK: slot waterfalls from the setting, and the adx draw ad request. */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;
import java.util.ArrayList;
import java.util.List;
import standin.AdCallback;
import standin.StandIn;

public class AdxManager {
    private final AdTool tool;

    AdxManager(AdTool tool) {
        this.tool = tool;
    }

    /** The unit id of the network's first entry in the slot's waterfall, "" when it has none. */
    public String getAdUnitId(String slotId, String network) {
        for (AdSetting.Data.As.Wf.So so : getWaterfall(slotId)) {
            if (so.getId().equals(network)) {
                return so.getSi();
            }
        }
        return "";
    }

    public List<AdSetting.Data.As.Wf.So> getWaterfall(String slotId) {
        for (AdSetting.Data.As as : tool.setting().getData().getAs()) {
            if (as.getId().equals(slotId)) {
                return new ArrayList<>(as.getWf().getSo());
            }
        }
        return new ArrayList<>();
    }

    public void loadDrawAd(String unitId, int count, AdCallback<LiquidDrawVideoAd> callback) {
        StandIn.loadWithoutAppId(tool.getContext(), "adx", "draw", unitId, count, LiquidDrawVideoAd::new, callback);
    }
}
