/*
 * Gson model for a chat-history reply. It holds a success flag, a message, a profile in
 * objProfile, and message rows under the JSON key date. Each Date row ties a chat room id to the
 * sender and receiver profile ids and carries the text, its timestamp string and several Integer
 * status flags.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VCall_ChatHistory_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("objProfile")
    @Expose
    public ObjProfile objProfile;
    /**
     * Although the key is date, it holds a list of message rows; it stays null when the key is
     * missing.
     */
    @SerializedName("date")
    @Expose
    public List<Date> date = null;

    public class ObjProfile {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        /**
         * Typed Object, so Gson fills it with whatever JSON type arrives (a String, a Double, a
         * map or null); check the type before casting.
         */
        @SerializedName("email")
        @Expose
        public Object email;
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }

    /**
     * Unrelated to java.util.Date; each instance is one chat message row.
     */
    public class Date {

        @SerializedName("chathistoryid")
        @Expose
        public Integer chathistoryid;
        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        @SerializedName("chatrecieverprofileid")
        @Expose
        public Integer chatrecieverprofileid;
        @SerializedName("chatprofileid")
        @Expose
        public Integer chatprofileid;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("status")
        @Expose
        public Integer status;
        /**
         * These flags are Integer, not boolean; a missing key leaves null, and unboxing that
         * without a check throws.
         */
        @SerializedName("removedbyreceiver")
        @Expose
        public Integer removedbyreceiver;
        @SerializedName("removedbysender")
        @Expose
        public Integer removedbysender;

    }
}
