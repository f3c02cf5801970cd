package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a friend request: a flag and the server's message, shown in either case.
 */
public class VCall_SendRequest_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;

}
