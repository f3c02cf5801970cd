/*
 * Gson model for the list of chat conversations: a success flag, a message and one Datum per
 * conversation. Each Datum holds profile fields, a chatroomid with its creator and joiner profile
 * ids, a chatmessage with its chatdatetime, an unread Integer, timestamps, and nested picture and
 * content lists. Imagevideo and Profilepic here are separate classes from the same-named ones in
 * VCall_Friend_Response, so objects of one cannot go into the other's lists.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VCall_GetAllChatHistory_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Datum has no TotalStar, sprofileid, rprofileid or friendstatus fields; by default Gson
     * ignores any such keys in the JSON.
     */
    public class Datum {

        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("profileid")
        @Expose
        public Integer profileid;
        @SerializedName("name")
        @Expose
        public String name;
        /**
         * A String here, while VCall_ChatHistory_Response.ObjProfile and VCall_Login_Response.Data
         * type email as Object.
         */
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("deviceid")
        @Expose
        public String deviceid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("coins")
        @Expose
        public Integer coins;
        @SerializedName("referencecode")
        @Expose
        public String referencecode;
        @SerializedName("facebookid")
        @Expose
        public String facebookid;
        @SerializedName("vipstatus")
        @Expose
        public Integer vipstatus;
        @SerializedName("dob")
        @Expose
        public String dob;
        /**
         * A String, as in the friend model, but an Integer in the login model.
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
        @SerializedName("nickname")
        @Expose
        public String nickname;
        @SerializedName("skincolor")
        @Expose
        public String skincolor;
        @SerializedName("haircolor")
        @Expose
        public String haircolor;
        @SerializedName("eyecolor")
        @Expose
        public String eyecolor;
        @SerializedName("about")
        @Expose
        public String about;
        @SerializedName("usertype")
        @Expose
        public String usertype;
        @SerializedName("role")
        @Expose
        public String role;
        @SerializedName("isdeleted")
        @Expose
        public Integer isdeleted;
        @SerializedName("chatroomid")
        @Expose
        public Integer chatroomid;
        /**
         * An Integer, so a missing key gives null, which must be checked before unboxing into an
         * int.
         */
        @SerializedName("unread")
        @Expose
        public Integer unread;
        /**
         * Kept as the raw string from the server; this model does no date parsing.
         */
        @SerializedName("chatdatetime")
        @Expose
        public String chatdatetime;
        @SerializedName("chatmessage")
        @Expose
        public String chatmessage;
        @SerializedName("roomjoinprofileid")
        @Expose
        public Integer roomjoinprofileid;
        @SerializedName("roomcreatorprofileid")
        @Expose
        public Integer roomcreatorprofileid;
        @SerializedName("createdate")
        @Expose
        public String createdate;
        @SerializedName("createtime")
        @Expose
        public String createtime;
        /**
         * Maps the JSON key __v.
         */
        @SerializedName("__v")
        @Expose
        public Integer v;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        /**
         * This list and imagevideo below are null, not empty, when their keys are absent.
         */
        @SerializedName("profilepics")
        @Expose
        public List<Profilepic> profilepics = null;
        @SerializedName("createddatetime")
        @Expose
        public String createddatetime;
        @SerializedName("last_updated")
        @Expose
        public String lastUpdated;
        @SerializedName("imagevideo")
        @Expose
        public List<Imagevideo> imagevideo = null;
    }

    /**
     * Same shape as VCall_Friend_Response.Imagevideo, but a distinct nested type.
     */
    public class Imagevideo {

        @SerializedName("contentid")
        @Expose
        public Integer contentid;
        @SerializedName("content")
        @Expose
        public String content;
        @SerializedName("contenttype")
        @Expose
        public String contenttype;

    }

    public class Profilepic {

        @SerializedName("profilepicid")
        @Expose
        public Integer profilepicid;
        @SerializedName("profilepic")
        @Expose
        public String profilepic;

    }
}
