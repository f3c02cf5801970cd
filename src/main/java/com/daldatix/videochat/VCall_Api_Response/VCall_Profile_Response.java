/*
 * Gson target for the profile-detail reply: a success flag, a message and one data object. Its
 * nested classes hold the profile fields and a list of picture entries; VCall_Profile reads the
 * first entry and the text fields from it.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One profile. profilepics always holds at least one entry, "" when there is no picture.
 */
public class VCall_Profile_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        /**
         * Boxed, so an absent age stays null; VCall_Profile then leaves it out of its line.
         */
        @SerializedName("age")
        @Expose
        public Integer age;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("location")
        @Expose
        public String location;
        /**
         * Stays null unless the JSON includes the key.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;

    }

    public class Profilepic {

        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }
}
