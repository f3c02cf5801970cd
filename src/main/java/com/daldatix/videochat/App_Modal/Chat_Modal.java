/*
 * Holds one conversation row as ten text fields that are set once by the constructor and read back
 * unchanged through getters; with no setters, a changed row means building a new object.
 */
package com.daldatix.videochat.App_Modal;

/**
 * One conversation row. Every field is text; a missing value arrives as the text "null".
 */
public class Chat_Modal {

    String chatroomid, roomcreatorprofileid, roomjoinprofileid, chatmessage, chatdatetime, name, nickname, profilepic, unread, status;

    /**
     * Every argument is a String and is taken by position, so swapping two of them (chatmessage
     * and chatdatetime, say) still compiles but mislabels the row; callers must pass them in
     * exactly this order.
     */
    public Chat_Modal(String chatroomid, String roomcreatorprofileid, String roomjoinprofileid, String chatmessage, String chatdatetime, String name, String nickname, String profilepic, String unread, String status) {
        this.chatroomid = chatroomid;
        this.roomcreatorprofileid = roomcreatorprofileid;
        this.roomjoinprofileid = roomjoinprofileid;
        this.chatmessage = chatmessage;
        this.chatdatetime = chatdatetime;
        this.name = name;
        this.nickname = nickname;
        this.profilepic = profilepic;
        this.unread = unread;
        this.status = status;
    }

    public String getChatroomid() {
        return chatroomid;
    }

    public String getRoomcreatorprofileid() {
        return roomcreatorprofileid;
    }

    public String getRoomjoinprofileid() {
        return roomjoinprofileid;
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public String getChatdatetime() {
        return chatdatetime;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public String getUnread() {
        return unread;
    }

    public String getStatus() {
        return status;
    }
}
