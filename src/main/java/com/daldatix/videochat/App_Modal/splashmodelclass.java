/*
 * Gson maps a JSON reply onto these classes: the appdetail_data array becomes a list of
 * AppdetailDatum, each holding an app's id, name, icon and link as strings.
 */
package com.daldatix.videochat.App_Modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class splashmodelclass {

/**
 * This stays null when the reply has no appdetail_data key.
 */
@SerializedName("appdetail_data")
@Expose
public List<com.daldatix.videochat.App_Modal.splashmodelclass.AppdetailDatum> appdetailData = null;

public class AppdetailDatum {

    @SerializedName("appid")
    @Expose
    public String appid;
    @SerializedName("appname")
    @Expose
    public String appname;
    @SerializedName("appicon")
    @Expose
    public String appicon;
    @SerializedName("applink")
    @Expose
    public String applink;

}

}
