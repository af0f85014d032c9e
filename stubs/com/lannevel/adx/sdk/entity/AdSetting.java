/* Stand-in for the maker's adx SDK: the ad slot setting the config server would send. */
package com.lannevel.adx.sdk.entity;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSetting {
    private final Data data;

    private AdSetting(Data data) {
        this.data = data;
    }

    /** Never throws: bad JSON gives a setting with no slots. */
    public static AdSetting parse(String json) {
        List<Data.As> slots = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json == null ? "" : json);
            JSONObject data = root.optJSONObject("data");
            JSONArray as = data == null ? null : data.optJSONArray("as");
            for (int i = 0; as != null && i < as.length(); i++) {
                JSONObject a = as.optJSONObject(i);
                if (a != null) {
                    slots.add(new Data.As(a));
                }
            }
        } catch (JSONException e) {
            slots.clear();
            BLogger.d("AdSetting", "unreadable setting: " + e.getMessage());
        }
        return new AdSetting(new Data(slots));
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final List<As> as;

        private Data(List<As> as) {
            this.as = Collections.unmodifiableList(as);
        }

        public List<As> getAs() {
            return as;
        }

        public static class As {
            private final String id;
            private final Wf wf;

            private As(JSONObject json) {
                id = json.optString("id", "");
                wf = new Wf(json.optJSONObject("wf"));
            }

            public String getId() {
                return id;
            }

            public Wf getWf() {
                return wf;
            }

            public static class Wf {
                private final List<So> so;

                private Wf(JSONObject json) {
                    List<So> list = new ArrayList<>();
                    JSONArray array = json == null ? null : json.optJSONArray("so");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o != null) {
                            list.add(new So(o));
                        }
                    }
                    so = Collections.unmodifiableList(list);
                }

                public List<So> getSo() {
                    return so;
                }

                public static class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;

                    private So(JSONObject json) {
                        id = json.optString("id", "");
                        si = json.optString("si", "");
                        pos = json.optInt("pos", 0);
                        vt = json.optLong("vt", 0);
                        cpm = json.optString("cpm", "");
                    }

                    /** The network name. */
                    public String getId() {
                        return id;
                    }

                    /** The network's unit id. */
                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    /** How long a loaded ad stays valid, in ms. */
                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
