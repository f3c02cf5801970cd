/*
 * Gson model for a reply whose adkey_data array lists ad keys; each AdkeyDatum maps the name,
 * sname, key_data and rev_status strings of one entry.
 */
package com.daldatix.videochat.VCall_Advertise;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    /**
     * Stays null when the key is absent from the JSON, so check for null before iterating.
     */
    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;

    }

}
