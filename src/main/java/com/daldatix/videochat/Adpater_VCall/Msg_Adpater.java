/*
 * Lists chat rooms, each row showing the other person's name, an online-status icon, the last
 * message with its time, the unread count and an avatar. Tapping a row works out which of the
 * room's two profile ids is not the current user's and opens the one-to-one chat screen with that
 * id, the room id, both names and the picture value. filterList swaps in another list and redraws
 * every row.
 */
package com.daldatix.videochat.Adpater_VCall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldatix.videochat.App_Modal.Chat_Modal;
import com.daldatix.videochat.Page.VCall_ChatInPerson;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Msg_Adpater extends RecyclerView.Adapter<Msg_Adpater.Myview> {
    Context context;
    ArrayList<Chat_Modal> data;
    int cnt = 1;
    public static String TAG = "msg";

    public Msg_Adpater(Context context, ArrayList<Chat_Modal> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cht_list, null);


        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(Myview holder, int position) {

        // Missing names arrive as the literal text "null", and in that case the nickname is shown
        // instead.
        if (data.get(position).getName().equals("null")) {
            holder.userName.setText("" + data.get(position).getNickname());
        } else {
            holder.userName.setText("" + data.get(position).getName());
        }

        // status: 1 online, 2 busy, 0 offline
        if (data.get(position).getStatus().equals("1")) {
            // A status other than 0, 1 or 2 sets no icon, so a recycled row keeps the icon of the
            // row it showed before.
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
        } else if (data.get(position).getStatus().equals("2")){
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
        }else if (data.get(position).getStatus().equals("0")){
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
        }
        holder.lastMsg.setText("" + data.get(position).getChatmessage());
        // A "null" time hides the view; any other value must parse as a whole number of seconds,
        // or Long.parseLong throws NumberFormatException.
        if (data.get(position).getChatdatetime().equals("null")) {
            holder.msgDateTime.setVisibility(View.GONE);
        } else {
            holder.msgDateTime.setVisibility(View.VISIBLE);
            holder.msgDateTime.setText(getDateFromUnixTimeStemp(Long.parseLong(data.get(position).getChatdatetime())));
        }

        holder.remainMsg.setText("" + data.get(position).getUnread());
        // Without an avatar value the row shows the demo picture, replacing whatever a recycled
        // row showed before.
        if (data.get(position).getProfilepic() == null) {
            Glide.with(context).load(R.drawable.demo_profile).into(holder.profileImage);
        } else if (data.get(position).getProfilepic().length() <= 20) {
            // short values are file names on the media server, longer ones are full URLs
            String profilepic = CommonClass.serverUrl("https://rtcapi.apphub.example/media/profile/") + data.get(position).getProfilepic();
            Log.e(TAG, profilepic);
            // The demo picture shows while the server image loads and stays there if loading
            // fails.
            Glide.with(context).load(profilepic).placeholder(context.getResources().getDrawable(R.drawable.demo_profile)).into(holder.profileImage);
        } else {
            Glide.with(context).load(data.get(position).getProfilepic()).into(holder.profileImage);
        }

        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String friendname = "";
                // The current user may be either the room's creator or its joiner, and the friend
                // is the other one; e.g. creator "7", joiner 9 and current user 7 give friendname
                // "9". Integer.parseInt throws if the creator id is not numeric.
                if (Integer.parseInt(data.get(position).getRoomcreatorprofileid()) == Preference.getInt(context, "ProfileId")) {
                    friendname = "" + data.get(position).getRoomjoinprofileid();
                } else {
                    friendname = "" + data.get(position).getRoomcreatorprofileid();
                }
                Intent intent = new Intent(context, VCall_ChatInPerson.class);
                // Both ids travel as text; "name1" carries the raw name, which may be the text
                // "null", while "name" carries the nickname.
                intent.putExtra("username", "" + Preference.getInt(context, "ProfileId"));
                intent.putExtra("friendname", friendname);
                intent.putExtra("name1", data.get(position).getName());
                intent.putExtra("roomid",data.get(position).getChatroomid());
                intent.putExtra("name", "" + data.get(position).getNickname());
                intent.putExtra("profilepic", "" + data.get(position).getProfilepic());
                context.startActivity(intent);

            }
        });
    }

    /**
     * The given list becomes the backing list directly, and notifyDataSetChanged rebinds every
     * visible row, because no per-item changes are reported.
     */
    public void filterList(ArrayList<Chat_Modal> filterdNames) {
        this.data = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one cht_list row, looked up once when the row is created so that each
     * bind only sets values.
     */
    class Myview extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView userName, lastMsg, remainMsg, msgDateTime;
        LinearLayout mainContainer;
        ImageView onlineStatus;

        public Myview(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            userName = itemView.findViewById(R.id.userName);
            lastMsg = itemView.findViewById(R.id.lastMsg);
            remainMsg = itemView.findViewById(R.id.remainMsg);
            mainContainer = itemView.findViewById(R.id.mainContainer);
            msgDateTime = itemView.findViewById(R.id.msgDateTime);
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }
    }

    private String getDate(long time) {
        Date sd = new Date(time * 1000);
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(sd);
    }

    /**
     * The value is seconds and is multiplied by 1000. For example, 0 formats as 1970-01-01 05:30.
     * The result is an empty string if formatting throws.
     */
    public static String getDateFromUnixTimeStemp(long seconds) {
        String date = "";
        try {
            Date d = new java.util.Date(seconds * 1000);
            SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            // A fixed GMT+5:30 zone is used in place of the device's zone, so every device shows
            // the same clock time for a given message.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
            date += sdf.format(d);
            Log.e("getDate", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
