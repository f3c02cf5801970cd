/*
 * Backs a RecyclerView list of past video-call contacts: each row shows the contact's picture,
 * presence icon, nickname and an age, gender and location line, plus buttons to send a friend
 * request or report the user. Both actions post JSON to backend endpoints through one
 * AsyncHttpClient field shared by every row. Starting either request cancels whatever the previous
 * client still had running for this context. A single Dialog field holds the dialog currently on
 * screen, whether a request-result message or the report form, and reportUserApi closes whichever
 * one that field holds when its response arrives. A loader from CommonClass is shown before each
 * request and dismissed on every success, failure or parsing error.
 */
package com.daldatix.videochat.Adpater_VCall;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_SendReport_Response;
import com.daldatix.videochat.VCall_Api_Response.VCall_SendRequest_Response;
import com.daldatix.videochat.VCall_Api_Response.VCall_VideoCallHistory;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come straight from the list given to the constructor; the adapter never copies or changes
 * it, so the caller must notify it after editing that list.
 */
public class VCall_Adp_Past extends RecyclerView.Adapter<VCall_Adp_Past.Myview> {

    Context context;
    /**
     * Read by position during binding and again later inside click listeners, so it must still
     * hold the same entries when a row's button is tapped.
     */
    List<VCall_VideoCallHistory.Datum> data;
    /**
     * Null until the first request; each new request replaces it after cancelling the old one, so
     * at most one request from this adapter is in flight.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * Replaced each time a dialog is built; callbacks act on whatever dialog is stored here when
     * they run, not on the one that existed when the request started.
     */
    Dialog dialog;
    /**
     * Index of the reason ticked in the report dialog, from 1 to 4; 0 means none chosen, and
     * submitting with 0 sends nothing.
     */
    int reasonNo = 0;

    /**
     * Stores the context and list by reference; the client is created lazily on the first tap.
     */
    public VCall_Adp_Past(Context context, List<VCall_VideoCallHistory.Datum> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public Myview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; RecyclerView attaches the view itself when it places the
        // holder.
        View view = LayoutInflater.from(context).inflate(R.layout.history_layout, null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(Myview holder, final int position) {
        // Any exception while filling the row is only logged, so one bad record leaves that row
        // partly filled instead of crashing the list, and the click listeners below are still set.
        try {
            // An empty or null picture falls through to a default drawable chosen by gender.
            if (data.get(position).profilepic != null && data.get(position).profilepic.length() > 0) {
                // Values of 20 characters or fewer are treated as a file name and appended to the
                // media path, e.g. "abc.jpg" (7 characters) becomes that path plus "abc.jpg";
                // longer values are loaded as a complete address.
                if (data.get(position).profilepic.length() <= 20) {
                    String pro = CommonClass.serverUrl("https://media.example/media/profile/") + data.get(position).profilepic;
                    Glide.with(context).load(pro).into(holder.profileImage);
                } else {
                    Glide.with(context).load(data.get(position).profilepic).into(holder.profileImage);
                }
            } else {
                // Only the exact string "male" picks the boy drawable; any other value, including
                // null, shows the girl drawable.
                if ("male".equals(data.get(position).gender)) {
                    holder.profileImage.setImageResource(R.drawable.demo_boy_profile);
                } else {
                    holder.profileImage.setImageResource(R.drawable.demo_girl);
                }
            }

            // Status strings "1", "2" and "0" select the online, busy and offline icons; any other
            // value leaves the icon as it was, which on a recycled holder may be a previous row's
            // icon.
            if ("1".equals(data.get(position).status)) {
                holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_online));
            } else if ("2".equals(data.get(position).status)) {
                holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bussy));
            } else if ("0".equals(data.get(position).status)) {
                holder.onlineStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_offline));
            }

            // Concatenating with "" turns a null nickname into the text "null" rather than
            // throwing.
            holder.nickName.setText("" + data.get(position).nickname);
            // Shows, for example, age 25, gender "female" and location "Paris" as "25 female,
            // Paris".
            holder.location.setText("" + data.get(position).age + " " + data.get(position).gender + ", " + data.get(position).location);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Send Request API Call....
        holder.btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader goes up before the request is built; the response handlers below are
                // what take it down.
                CommonClass.showLoader(context);
                // Cancels any earlier send-request or report call still running for this context
                // before the client is replaced.
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(context, true);
                }
                asyncHttpClient = new AsyncHttpClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Sender id comes from the stored "ProfileId" preference; receiver id is the
                    // tapped row's profileid, captured by the position this listener was bound
                    // with.
                    jsonObject.put("sprofileid", Preference.getInt(context, "ProfileId"));
                    jsonObject.put("rprofileid", data.get(position).profileid);
                    // A new request is always sent with status 0.
                    jsonObject.put("status", 0);
                    try {
                        StringEntity entity = new StringEntity(jsonObject.toString());
                        // Posts the JSON body with content type application/json; the handler
                        // methods are called later, after this method has returned.
                        asyncHttpClient.post(context, CommonClass.serverUrl("https://backend.example:9002/follower/SendFriendRequest"), entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String obj = new String(responseBody);
                                try {
                                    // If parsing yields null, reading response.success throws
                                    // NullPointerException, which the handler below catches so the
                                    // loader is still dismissed.
                                    VCall_SendRequest_Response response = new Gson().fromJson(obj, VCall_SendRequest_Response.class);
                                    // Both outcomes build the same message dialog; only the
                                    // server's message text differs, so the user always sees the
                                    // reply whether the request was accepted or not.
                                    if (response.success) {

                                        // Overwrites the shared dialog field, so a report response
                                        // arriving afterwards would dismiss this message dialog
                                        // instead.
                                        dialog = new Dialog(context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(true);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setContentView(R.layout.sendfriendrequest);

                                        TextView btnContinue = dialog.findViewById(R.id.btnContinue);
                                        TextView txtMessage = dialog.findViewById(R.id.text);

                                        txtMessage.setText("" + response.message);

                                        btnContinue.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();
                                    } else {
                                        dialog = new Dialog(context);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setCancelable(true);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setContentView(R.layout.sendfriendrequest);

                                        TextView btnContinue = dialog.findViewById(R.id.btnContinue);
                                        TextView txtMessage = dialog.findViewById(R.id.text);

                                        txtMessage.setText("" + response.message);

                                        btnContinue.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();
                                    }
                                    // Dismissed only after the dialog is shown; each catch below
                                    // repeats the dismissal so the loader never stays up after a
                                    // parsing failure.
                                    CommonClass.dismissLoader();
                                } catch (NullPointerException npe) {
                                    CommonClass.dismissLoader();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    CommonClass.dismissLoader();
                                } catch (Exception e) {
                                    CommonClass.dismissLoader();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                try {
                                    // A null response body makes the String constructor throw
                                    // NullPointerException, which the catch below absorbs so the
                                    // loader is still removed.
                                    String obj = new String(responseBody);
                                    Log.e("Error", obj);
                                    CommonClass.dismissLoader();
                                } catch (Exception e) {
                                    CommonClass.dismissLoader();
                                }
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        // If the entity cannot be built no request is sent and no handler runs, so
                        // nothing here dismisses the loader shown above.
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        holder.btnReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on every opening so a choice made in an earlier report dialog is not
                // reused.
                reasonNo = 0;
                // The report form becomes the shared dialog; reportUserApi later dismisses it
                // through this field.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.report_user);

                ImageView btnClose = dialog.findViewById(R.id.btnClose);
                LinearLayout reason1 = dialog.findViewById(R.id.reason1);
                LinearLayout reason2 = dialog.findViewById(R.id.reason2);
                LinearLayout reason3 = dialog.findViewById(R.id.reason3);
                LinearLayout reason4 = dialog.findViewById(R.id.reason4);

                ImageView reasonSelect1 = dialog.findViewById(R.id.reasonSelect1);
                ImageView reasonSelect2 = dialog.findViewById(R.id.reasonSelect2);
                ImageView reasonSelect3 = dialog.findViewById(R.id.reasonSelect3);
                ImageView reasonSelect4 = dialog.findViewById(R.id.reasonSelect4);

                TextView btnSubmit = dialog.findViewById(R.id.btnSubmit);

                // Each of the four reason rows sets reasonNo and shows only its own tick, keeping
                // exactly one selection visible.
                reason1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 1;

                        reasonSelect1.setVisibility(View.VISIBLE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 2;

                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.VISIBLE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 3;

                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.VISIBLE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });
                reason4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reasonNo = 4;

                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.VISIBLE);
                    }
                });
                // Maps the chosen number to the reason text sent to the server; with no reason
                // chosen the tap does nothing and the dialog stays open.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reasonNo == 1) {
                            CommonClass.showLoader(context);
                            // The profile id is converted to a string here, unlike the friend
                            // request, which sends it unconverted.
                            reportUserApi("Fake Gender", "" + data.get(position).profileid);
                        } else if (reasonNo == 2) {
                            CommonClass.showLoader(context);
                            reportUserApi("Pornography", "" + data.get(position).profileid);
                        } else if (reasonNo == 3) {
                            CommonClass.showLoader(context);
                            reportUserApi("Cheat", "" + data.get(position).profileid);
                        } else if (reasonNo == 4) {
                            CommonClass.showLoader(context);
                            reportUserApi("Others", "" + data.get(position).profileid);
                        }
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without sending; reasonNo keeps its value until the next opening
                        // resets it.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count follows whatever the caller's list holds.
        return data.size();
    }

    /**
     * Looks up every row widget once when the holder is created so binding only sets values.
     */
    class Myview extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView nickName;
        TextView location;

        ImageView btnSendRequest;
        ImageView btnReportUser;
        ImageView onlineStatus;

        public Myview(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.profileImage);
            nickName = itemView.findViewById(R.id.nickName);
            location = itemView.findViewById(R.id.location);

            btnSendRequest = itemView.findViewById(R.id.btnSendRequest);
            btnReportUser = itemView.findViewById(R.id.btnReportUser);
            onlineStatus = itemView.findViewById(R.id.onlineStatus);
        }
    }


    /**
     * Sends a report about towhomreporter from the stored profile id, with today's date in
     * device-local time; runs only after the submit listener has already shown the loader.
     */
    private void reportUserApi(String reason, String towhomreporter) {
        //Date format : YYYY-MM-DD
        String reasondate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // Shares the same client field as the friend request, so submitting a report cancels a
        // friend request still in progress, and the reverse.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(context, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("whoreporter", Preference.getInt(context, "ProfileId"));
            // Sent as the string built by the caller, not as a number.
            jsonObject.put("towhomreporter", towhomreporter);
            jsonObject.put("reason", reason);
            jsonObject.put("reasondate", reasondate);
            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                // Either response path below closes the report dialog and the loader, so the user
                // leaves the form whatever the outcome.
                asyncHttpClient.post(context, CommonClass.serverUrl("https://backend.example:9002/user/SendReport"), entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String obj = new String(responseBody);
                        try {
                            VCall_SendReport_Response response = new Gson().fromJson(obj, VCall_SendReport_Response.class);
                            // Success and failure are handled alike except for the message text: a
                            // toast shows the server's message, then the dialog and loader close.
                            if (response.success) {
                                Toast.makeText(context, "" + response.message, Toast.LENGTH_SHORT).show();

                                // Dismisses whatever the shared dialog field holds at this moment,
                                // normally the report form opened just before.
                                dialog.dismiss();
                                CommonClass.dismissLoader();
                            } else {
                                Toast.makeText(context, "" + response.message, Toast.LENGTH_SHORT).show();

                                dialog.dismiss();
                                CommonClass.dismissLoader();
                            }
                        } catch (NullPointerException npe) {
                            // A null parse result or malformed JSON shows no toast; the form and
                            // loader just close.
                            dialog.dismiss();
                            CommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            dialog.dismiss();
                            CommonClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Logs the raw body; if the body is null the catch still closes the dialog
                        // and loader.
                        try {
                            String obj = new String(responseBody);
                            Log.e("Error", obj);

                            dialog.dismiss();
                            CommonClass.dismissLoader();
                        } catch (Exception e) {
                            dialog.dismiss();
                            CommonClass.dismissLoader();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                // The dialog stays open and no request goes out.
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
