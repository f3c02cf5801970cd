/*
 * Shows chat messages as a list in which each row holds two bubbles, one for the current user's
 * messages and one for everyone else's. Binding shows one bubble and hides the other, and fills
 * the text of the visible one. Which bubble is used depends on comparing the ProfileId stored in
 * preferences, turned into text, with the username on the message.
 */
package com.daldatix.videochat.Adpater_VCall;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatix.videochat.App_Modal.Message_Modal;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatBox_Adapter extends RecyclerView.Adapter<ChatBox_Adapter.MyViewHolder> {

    /**
     * Held by reference, so rows added to this list appear once the adapter is notified.
     */
    private List<Message_Modal> MessageList;
    Context context;
    String usernmae;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message,message1,reciverMsgDate,senderMsgDate;
        LinearLayout messageReciver,messageSender;

        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            message1 = view.findViewById(R.id.message1);
            messageReciver = view.findViewById(R.id.messageReciver);
            messageSender = view.findViewById(R.id.messageSender);
            reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
            senderMsgDate = view.findViewById(R.id.senderMsgDate);
        }
    }


    public ChatBox_Adapter(List<Message_Modal> MessageList, Context context) {
        this.MessageList = MessageList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return MessageList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_layout, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Message_Modal data = MessageList.get(position);

        // The id is read again on every bind and turned into text with "" + so equals can compare
        // it with the message's username; e.g. id 42 matches only the username "42".
        usernmae = "" + Preference.getInt(context, "ProfileId");
        Log.e("msg", usernmae+" / "+data.getUsername());

        // own messages go to the sender bubble, all others to the receiver bubble
        if (usernmae.equals(data.getUsername())) {
            // Both bubbles get a visibility in each branch because a recycled row may still show
            // the bubble set by its previous message.
            holder.messageReciver.setVisibility(View.GONE);
            holder.messageSender.setVisibility(View.VISIBLE);
            holder.message.setText(data.getMsg());

        } else {
            holder.messageReciver.setVisibility(View.VISIBLE);
            holder.messageSender.setVisibility(View.GONE);
            holder.message1.setText(data.getMsg());
        }
    }
    private String getDate(long time) {
        Date sd = new Date(time * 1000);
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(sd);
    }
}
