/*
 * Shows a list of promoted apps, each row holding the app's name and an icon that Glide loads from
 * a server base path joined to the icon's file name. Tapping the icon opens the app's page in the
 * store app by its package id, and falls back to the web store page when no installed app handles
 * the store scheme. The count given to the constructor decides how many rows getItemCount reports.
 */
package com.daldatix.videochat.Adpater_VCall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldatix.videochat.App_Modal.splashmodelclass;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;

import java.util.ArrayList;
import java.util.List;

public class AppList_Adapter extends RecyclerView.Adapter<AppList_Adapter.ViewHolder> {

    List<splashmodelclass.AppdetailDatum> appList = new ArrayList<>();
    private Activity activity;
    private static LayoutInflater inflater = null;
    SparseBooleanArray mSparseBooleanArray;
    int count;

    /**
     * The count value is kept for getItemCount: 3 or 6 caps the rows shown, and any other value
     * shows every entry of itemList.
     */
    public AppList_Adapter(Activity activity, List<splashmodelclass.AppdetailDatum> itemList,int count) {
        this.activity = activity;
        this.appList = itemList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(itemList.size());
        this.count=count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        holder.txtname.setText(appList.get(i).appname);
        // Selecting the name view lets a marquee ellipsize setting in the row layout scroll a long
        // name.
        holder.txtname.setSelected(true);
        // Spaces in the icon file name become %20 so the joined string stays a valid URL path;
        // e.g. "my icon.png" becomes "my%20icon.png".
        String imgurl = CommonClass.serverUrl("http://apphub.example/admin/") + appList.get(i).appicon.replace(" ", "%20");
        Log.e("msg", "" + imgurl);
        Glide.with(activity).load(imgurl).into(holder.imgIcon);
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ActivityNotFoundException here means nothing on the device handles the store
                    // scheme, so the catch opens the same package id as an https page instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appList.get(i).applink)));

                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(i).applink)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // a count of 3 or 6 limits how many apps are shown, never more than the list holds
        if (count == 3) {
            return Math.min(3, appList.size());
        } else if (count==6) {
            return Math.min(count, appList.size());
        } else {
            return appList.size();
        }
    }


    @Override
    public long getItemId(int i) {
        // The id of a row is its position, so it changes whenever the list order changes.
        return i;
    }

    /**
     * Holds the icon and name views of one list_appstore row, looked up once when the row is
     * created and reused on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView txtname;

        public ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imglogo);
            txtname = view.findViewById(R.id.txtname);

        }
    }


}
