package com.daldatix.videochat.App_Modal;

/**
 * One chat message: username is the sender's profile id as text.
 */
public class Message_Modal {

    String username, msg;

    public Message_Modal(String username, String msg) {
        this.username = username;
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }
}
