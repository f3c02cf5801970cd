/*
 * Binds a list of Friend_Modal entries to rows showing nickname, age and location, an
 * online-status icon and a profile picture. Each row shows different controls depending on the
 * entry's friendstatus and on whether the entry's profileid matches the user id stored in
 * Preference. Accept, reject and delete taps each post a JSON body with sprofileid, rprofileid and
 * status to the VerifyFriendRequest endpoint, all through one shared AsyncHttpClient field. On
 * success an accept marks the entry as a friend, and a reject or delete removes it; both then
 * redraw the whole list. The chat button opens VCall_ChatInPerson, and filterList swaps in a
 * different backing list.
 */
package com.daldatix.videochat.Adpater_VCall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldatix.videochat.App_Modal.Friend_Modal;
import com.daldatix.videochat.Page.VCall_ChatInPerson;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_AcceptRequest_Response;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose rows read Friend_Modal entries by adapter position, both when binding
 * and later inside the click handlers registered during binding.
 */
public class VCall_Adp_Friend extends RecyclerView.Adapter<VCall_Adp_Friend.Myview> {

    /**
     * Public log tag; the response handlers below log under the literal "Error" rather than this
     * value.
     */
    public static String TAG = "msg";
    Context context;
    private Socket socket;
    /**
     * Backing list read by every bind, count and click. The constructor keeps the caller's list
     * object, so removals made by the reject and delete handlers also change that list until
     * filterList replaces the reference.
     */
    ArrayList<Friend_Modal> data;

    String gender;
    String roomid;
    /**
     * One client shared by every row. Each accept, reject or delete tap cancels whatever requests
     * this client holds for the context, then replaces it, so a tap made while an earlier request
     * is in flight drops the earlier one.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Stores the context used for inflation, resources, Glide, dialogs, Preference lookups and
     * starting activities, plus the list to display.
     */
    public VCall_Adp_Friend(Context context, ArrayList<Friend_Modal> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent view, so the RecyclerView does not supply layout parameters
        // from the row's root element.
        View view = LayoutInflater.from(context).inflate(R.layout.friend_layout, null);

        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {

        // Prefixing an empty string converts the value to text, so a null nickname is shown as the
        // word null rather than failing.
        holder.nickName_T.setText("" + data.get(position).getNickname());
        // Shown as age, comma, location; for example age 24 and location Paris gives "24, Paris".
        holder.location.setText(data.get(position).getAge() + ", " + data.get(position).getLocation());
        // Status 1 shows the online icon, 2 the busy icon and 0 the offline icon. Any other value
        // sets nothing, so the icon stays as the recycled row last had it.
        if (data.get(position).getStatus() == 1) {
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
        } else if (data.get(position).getStatus() == 2) {
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
        } else if (data.get(position).getStatus() == 0) {
            holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
        }

        // The picture string is classified by length. Under 10 characters, say 5, uses the bundled
        // demo_profile image. From 10 to 20 characters it is treated as a file name on the media
        // server. Over 20 characters it is treated as a complete URL.
        if (data.get(position).getProfilepic().length() < 10) {
            holder.profileImage.setImageResource(R.drawable.demo_profile);
        } else if (data.get(position).getProfilepic().length() <= 20) {
            if (data.get(position).getProfilepic().length() == 0) {
                if (data.get(position).getGender() == "Male") {
                    holder.profileImage.setImageResource(R.drawable.demo_boy_profile);
                } else {
                    holder.profileImage.setImageResource(R.drawable.demo_girl_profile);
                }
            } else {
                // For a name of 10 to 20 characters, such as a 15-character file name, the URL is
                // built from CommonClass.serverUrl of the profile-media base with the name
                // appended. The boy avatar is the placeholder while Glide loads.
                String urlShow = CommonClass.serverUrl("https://rtcapi.example/media/profile/") + data.get(position).getProfilepic();
                Glide.with(context)
                        .load(urlShow)
                        .placeholder(R.drawable.demo_boy_profile)
                        .into(holder.profileImage);
            }
        } else {
            // Strings longer than 20 characters are passed to Glide unchanged and without a
            // placeholder, so the view keeps its previous image until loading finishes.
            Glide.with(context)
                    .load(data.get(position).getProfilepic())
                    .into(holder.profileImage);
        }

//          Friend Verification
//          friendstatus = 0 (Default) friendrequest on pending.
//          friendstatus = 1 (Accepted) friendrequest accepted.
//          friendstatus = -1 (Rejected) friendrequest rejected.

        if (data.get(position).getFriendstatus() == 1) {             //If Accept
            // Accepted friend: only the chat and delete buttons are visible; the request controls
            // and the requested label are hidden.
            holder.chat_I.setVisibility(View.VISIBLE);
            holder.delete_I.setVisibility(View.VISIBLE);
            holder.friend_LL.setVisibility(View.GONE);
            holder.request_T.setVisibility(View.GONE);
        } else if (data.get(position).getFriendstatus() == 0) {       //else default Value
            // Pending entry whose profileid equals the ProfileId stored in Preference: only the
            // requested label shows, with no buttons. The comparison uses ==, which compares
            // values only if both sides are primitive ints.
            if (data.get(position).getProfileid() == Preference.getInt(context, "ProfileId")) {
                holder.friend_LL.setVisibility(View.GONE);
                holder.chat_I.setVisibility(View.GONE);
                holder.delete_I.setVisibility(View.GONE);
                holder.request_T.setVisibility(View.VISIBLE);
            } else {
                // Pending entry from someone else: the friend_LL container holding the accept and
                // reject buttons is shown instead.
                holder.chat_I.setVisibility(View.GONE);
                holder.delete_I.setVisibility(View.GONE);
                holder.friend_LL.setVisibility(View.VISIBLE);
                holder.request_T.setVisibility(View.GONE);
            }
        }

        // Accept: posts status 1 for this entry's request. On success it flips the entry to
        // friendstatus 1 so later binds show friend controls.
        holder.accept_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loader is shown before the request starts, and each branch of the response
                // handlers dismisses it.
                CommonClass.showLoader(context);
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(context, true);
                }
                asyncHttpClient = new AsyncHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Accept sends the entry's own sprofileid and rprofileid fields. Reject and
                    // delete instead send the stored ProfileId as sender and the entry's profileid
                    // as receiver.
                    jsonObject.put("sprofileid", data.get(position).getSprofileid());
                    jsonObject.put("rprofileid", data.get(position).getRprofileid());
                    jsonObject.put("status", 1);

                    StringEntity stringEntity = null;
                    try {
                        stringEntity = new StringEntity(jsonObject.toString());
                        // The JSON body is sent as application/json to the URL produced by
                        // CommonClass.serverUrl, and the server's reply is handled by the
                        // anonymous handler.
                        asyncHttpClient.post(context, CommonClass.serverUrl("https://rtcmongo.example:9002/follower/VerifyFriendRequest"), stringEntity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                                // The body is decoded with the platform default charset before
                                // Gson parses it into VCall_AcceptRequest_Response.
                                String responce = new String(responseBody);
                                try {
                                    Gson gson = new Gson();
                                    VCall_AcceptRequest_Response verifyResponse = gson.fromJson(responce, VCall_AcceptRequest_Response.class);

                                    // Only a parsed success flag of true changes anything. With
                                    // false, the entry and the row stay as they were and only the
                                    // loader is closed.
                                    if (verifyResponse.success) {

                                        // These views belong to the holder captured at bind time,
                                        // so they are set directly for immediate feedback before
                                        // the full rebind below.
                                        holder.chat_I.setVisibility(View.VISIBLE);
                                        holder.delete_I.setVisibility(View.VISIBLE);
                                        holder.friend_LL.setVisibility(View.GONE);

                                        // Updating the model is what keeps the accepted state
                                        // after rebinding. Without it, notifyDataSetChanged would
                                        // redraw the row from friendstatus 0 and bring the buttons
                                        // back.
                                        data.get(position).setFriendstatus(1);
                                        notifyDataSetChanged();
                                        CommonClass.dismissLoader();
                                    } else {
                                        CommonClass.dismissLoader();
                                    }
                                } catch (NullPointerException nullPointerException) {
                                    CommonClass.dismissLoader();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    CommonClass.dismissLoader();
                                } catch (Exception e) {
                                    CommonClass.dismissLoader();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                                try {
                                    // errorResponse can be null when no body arrived. Constructing
                                    // the String then throws, and the outer catch still dismisses
                                    // the loader.
                                    String responce = new String(errorResponse);
                                    Log.e("Error", responce);
                                    CommonClass.dismissLoader();
                                } catch (Exception e) {
                                    CommonClass.dismissLoader();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Reject: asks for confirmation in a dialog built from the delete_user layout before
        // posting status -1 for this entry.
        holder.reject_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog dialog = new Dialog(context);
                // The title feature must be requested before setContentView, or the framework
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // A transparent window background lets the shape of the delete_user layout show
                // instead of the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_user);
                TextView btnYes = dialog.findViewById(R.id.btnYes);
                TextView btnNo = dialog.findViewById(R.id.btnNo);

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommonClass.showLoader(context);
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(context, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Sender is the logged-in user's stored ProfileId and receiver is this
                            // entry's profileid, with status -1.
                            jsonObject.put("sprofileid", Preference.getInt(context, "ProfileId"));
                            jsonObject.put("rprofileid", data.get(position).getProfileid());
                            jsonObject.put("status", -1);

                            StringEntity stringEntity = null;
                            try {
                                stringEntity = new StringEntity(jsonObject.toString());
                                asyncHttpClient.post(context, CommonClass.serverUrl("https://rtcmongo.example:9002/follower/VerifyFriendRequest"), stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                                        String responce = new String(responseBody);
                                        try {
                                            Gson gson = new Gson();
                                            VCall_AcceptRequest_Response verifyResponse = gson.fromJson(responce, VCall_AcceptRequest_Response.class);

                                            if (verifyResponse.success) {

                                                // Removes the entry at the position captured when
                                                // this row was bound. notifyDataSetChanged then
                                                // rebinds every row, so each row's listeners capture
                                                // its new position.
                                                data.remove(position);
                                                notifyDataSetChanged();
                                                CommonClass.dismissLoader();
                                                // The dialog is dismissed on every outcome path of
                                                // both handlers, including failures, so it never
                                                // stays open after a response.
                                                dialog.dismiss();
                                            } else {
                                                CommonClass.dismissLoader();
                                                dialog.dismiss();
                                            }
                                        } catch (NullPointerException nullPointerException) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                                        try {
                                            String responce = new String(errorResponse);
                                            Log.e("Error", responce);
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The dialog appears only after both buttons have listeners, so a tap cannot reach
                // an unset button.
                dialog.show();
            }
        });

        // Delete, shown only for accepted friends, opens the same confirmation dialog and sends
        // the same body as reject: stored ProfileId, this entry's profileid and status -1.
        holder.delete_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_user);
                TextView btnYes = dialog.findViewById(R.id.btnYes);
                TextView btnNo = dialog.findViewById(R.id.btnNo);

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommonClass.showLoader(context);
                        if (asyncHttpClient != null) {
                            asyncHttpClient.cancelRequests(context, true);
                        }
                        asyncHttpClient = new AsyncHttpClient();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sprofileid", Preference.getInt(context, "ProfileId"));
                            jsonObject.put("rprofileid", data.get(position).getProfileid());
                            jsonObject.put("status", -1);

                            StringEntity stringEntity = null;
                            try {
                                stringEntity = new StringEntity(jsonObject.toString());
                                asyncHttpClient.post(context, CommonClass.serverUrl("https://rtcmongo.example:9002/follower/VerifyFriendRequest"), stringEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                                        String responce = new String(responseBody);
                                        try {
                                            Gson gson = new Gson();
                                            VCall_AcceptRequest_Response verifyResponse = gson.fromJson(responce, VCall_AcceptRequest_Response.class);

                                            if (verifyResponse.success) {

                                                // A successful delete drops the friend from the
                                                // list, the same way a reject drops a pending
                                                // request.
                                                data.remove(position);
                                                notifyDataSetChanged();
                                                CommonClass.dismissLoader();
                                                dialog.dismiss();
                                            } else {
                                                CommonClass.dismissLoader();
                                                dialog.dismiss();
                                            }
                                        } catch (NullPointerException nullPointerException) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

                                        try {
                                            String responce = new String(errorResponse);
                                            Log.e("Error", responce);
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            CommonClass.dismissLoader();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Opens the one-to-one chat. Every extra is passed as a String, so the numeric ids are
        // converted with an empty-string prefix.
        holder.chat_I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, VCall_ChatInPerson.class);
                // "username" carries the logged-in user's ProfileId and "friendname" carries this
                // entry's profileid.
                intent.putExtra("username", "" + Preference.getInt(context, "ProfileId"));
                intent.putExtra("friendname", "" + data.get(position).getProfileid());
                intent.putExtra("name", "" + data.get(position).getName());
                // The raw profile picture string goes through unchanged, whether it is short, a
                // file name or a full URL.
                intent.putExtra("profilepic", "" + data.get(position).getProfilepic());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Replaces the displayed list with the given one and redraws everything. Later removals then
     * act on the filtered list, not the original.
     */
    public void filterList(ArrayList<Friend_Modal> filteredList) {
        data = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Row count follows whichever list is current, so a removal or a filterList call changes
        // it once notifyDataSetChanged has run.
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per holder.
     */
    class Myview extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView location,nickName_T,request_T;
        ImageView delete_I, chat_I, onlineStatus,accept_I,reject_I;
        /**
         * Container shown for incoming pending requests; it holds the accept_I and reject_I
         * buttons.
         */
        LinearLayout friend_LL;

        public Myview(@NonNull View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
            location = itemView.findViewById(R.id.location);
            nickName_T = itemView.findViewById(R.id.nickName);
            delete_I = itemView.findViewById(R.id.deleteFrnd);
            chat_I = itemView.findViewById(R.id.chatbtn);
            reject_I = itemView.findViewById(R.id.rejectRequest);
            accept_I = itemView.findViewById(R.id.aceeptRequest);
            request_T = itemView.findViewById(R.id.requestedText);
            // The layout id nonFriendButton maps to friend_LL, the accept/reject container toggled
            // in onBindViewHolder.
            friend_LL = itemView.findViewById(R.id.nonFriendButton);
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }
    }
}
