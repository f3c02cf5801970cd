package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to accepting a friend request: a flag and the server's message.
 */
public class VCall_ResAccept_Request {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;

}
