/*
 * Gson model for a login reply: a success flag, a message and one Data object. Data holds the
 * profile id, mobile, device id, status, date of birth, age, gender, location, nickname, user type
 * and creation date. Several fields are typed Object and receive whatever JSON type arrives.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VCall_Login_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * A single object rather than a list, unlike the data field of the other replies; it is null
     * when the key is absent.
     */
    @SerializedName("data")
    @Expose
    public Data data;

    public class Data {

        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        /**
         * Object fields get a String for a JSON string, a Double for any number, a map for an
         * object, and null for JSON null, so check the type before casting.
         */
        @SerializedName("name")
        @Expose
        public Object name;
        @SerializedName("email")
        @Expose
        public Object email;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("profilepic")
        @Expose
        public Object profilepic;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("referencecode")
        @Expose
        public Object referencecode;
        @SerializedName("facebookid")
        @Expose
        public Object facebookid;
        @SerializedName("vipbadge")
        @Expose
        public Object vipbadge;
        @SerializedName("dob")
        @Expose
        public String dob;
        /**
         * An Integer here, but a String in the friend and chat-list models.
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
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("about")
        @Expose
        public Object about;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        /**
         * The key is createddate, spelled differently from the createdate key in the friend and
         * chat-list models.
         */
        @SerializedName("createddate")
        @Expose
        public String createddate;
        /**
         * An Object, while createddate above is a String.
         */
        @SerializedName("createtime")
        @Expose
        public Object createtime;

    }
}
