/*
 * Gson target for the video-call history reply: a success flag, a message and a list of matched
 * strangers, one Datum each. Every field keeps its JSON key through @SerializedName, and a key
 * missing from the reply leaves its field null.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The strangers a profile was matched with, newest first. status arrives as text: "0" offline,
 * "1" online, "2" busy.
 */
public class VCall_VideoCallHistory {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Stays null when the reply has no data key, so a reader must check before iterating.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        /**
         * Text here, unlike the Integer age in the profile reply, so the two cannot be swapped
         * without converting.
         */
        @SerializedName("age")
        @Expose
        public String age;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * Compare with equals against "0", "1" or "2"; the value is a string, not a number.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }
}
