/*
 * Plain holder for one ad-key entry, with the same four string fields as
 * webservide_adskey.AdkeyDatum, filled through the constructor rather than by Gson.
 */
package com.daldatix.videochat.VCall_Advertise;

public class webservide_adskeystatic {


        public String name;
        public String sname;
        public String keyData;
        public String revStatus;
    /**
     * Stores each argument as given, nulls included; the fields are public, so they can still be
     * changed after construction.
     */
    public webservide_adskeystatic(String name, String sname, String keyData, String revStatus) {
            this.name = name;
            this.sname = sname;
            this.keyData = keyData;
            this.revStatus = revStatus;
        }

        public String getName() {
            return name;
        }
    public String getSname() {
        return sname;
    }
    public String getKeyData() {
        return keyData;
    }
    public String getRevStatus() {
        return revStatus;
    }



}
