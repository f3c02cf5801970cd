/*
 * Gson model for a location list. Each Datum has an id, a name, a status string and a list of
 * Locationimage entries, and each of those carries its own id, the owning locationid and one image
 * string.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VCall_Location_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Locationimage {

        @SerializedName("locationimageid")
        @Expose
        public Integer locationimageid;
        @SerializedName("locationid")
        @Expose
        public Integer locationid;
        /**
         * Holds a single string, although the key locationimages is also used by Datum for the
         * whole list; the two share the key name but not the type.
         */
        @SerializedName("locationimages")
        @Expose
        public String locationimages;

    }
    public class Datum {

        @SerializedName("locationid")
        @Expose
        public Integer locationid;
        @SerializedName("locationname")
        @Expose
        public String locationname;
        /**
         * A String, not a number or boolean, so callers compare it as text.
         */
        @SerializedName("locationstatus")
        @Expose
        public String locationstatus;
        @SerializedName("locationimages")
        @Expose
        public List<Locationimage> locationimages = null;

    }

}
