/*
 * Runs a one-to-one chat screen. It asks the server for the stored conversation and, at the same
 * time, opens its own socket.io connection for live traffic. Both sources feed one shared message
 * list that backs the adapter, and each change rebinds the list and scrolls to the newest entry.
 * Stored messages are placed ahead of any live ones that arrived first. A sent message goes out
 * only over the socket, and the screen removes its socket listeners and disconnects when it is
 * destroyed.
 */
package com.daldatix.videochat.Page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldatix.videochat.Adpater_VCall.ChatBox_Adapter;
import com.daldatix.videochat.App_Modal.Message_Modal;
import com.daldatix.videochat.R;
import com.daldatix.videochat.VCall_Api_Response.VCall_ChatHistory_Response;
import com.daldatix.videochat.VCall_Suppoter.CommonClass;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat with one person: the conversation so far from the server, then messages sent and received
 * live over socket.io. Extras: username (own profile id), friendname (the friend's profile id),
 * name, name1, roomid, profilepic.
 */
public class VCall_ChatInPerson extends AppCompatActivity {

    /**
     * Both are profile ids kept as text: they are compared as strings against socket fields and
     * parsed to int for each request.
     */
    String username, friendname;
    /**
     * The adapter holds this same list, so it may change only on the main thread and must be
     * followed by showLatest to redraw.
     */
    List<Message_Modal> messageList = new ArrayList<>();
    ChatBox_Adapter adapter;
    RecyclerView chatRecycler;
    EditText edtMessage;
    Socket socket;
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * Socket callbacks run off the main thread, so any list or view change they cause is posted
     * through this handler.
     */
    final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcall_chatinperson);
        username = getIntent().getStringExtra("username");
        friendname = getIntent().getStringExtra("friendname");

        ((TextView) findViewById(R.id.txtName)).setText(getIntent().getStringExtra("name"));
        // Same picture rule as the friend and chat rows: up to 20 characters is a file under the
        // media path, longer a full URL.
        String profilepic = getIntent().getStringExtra("profilepic");
        if (profilepic != null && profilepic.length() > 0 && !profilepic.equals("null")) {
            Glide.with(this).load(profilepic.length() <= 20 ? CommonClass.serverUrl("https://api.example/media/profile/") + profilepic : profilepic)
                    .into((CircleImageView) findViewById(R.id.profileImage));
        }
        chatRecycler = findViewById(R.id.chatRecycler);
        chatRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatBox_Adapter(messageList, this);
        chatRecycler.setAdapter(adapter);
        edtMessage = findViewById(R.id.edtMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> send());
        findViewById(R.id.back).setOnClickListener(v -> finish());

        // The history request is sent before the socket connects, but either may answer first; the
        // insert at index 0 in loadHistory keeps the order right in both cases.
        loadHistory();
        connect();
    }

    private void loadHistory() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A non-numeric extra throws NumberFormatException here, which the broad catch below
            // absorbs, so no history loads.
            jsonObject.put("profileid", Integer.parseInt(username));
            jsonObject.put("friendprofileid", Integer.parseInt(friendname));
            asyncHttpClient.post(this, CommonClass.serverUrl("https://api.example:9002/call/GetChatHistory"), new StringEntity(jsonObject.toString(), "UTF-8"), "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    VCall_ChatHistory_Response response = new Gson().fromJson(new String(responseBody), VCall_ChatHistory_Response.class);
                    // date is the reply's message array; an empty body or a missing array leaves
                    // the screen with live messages only.
                    if (response == null || response.date == null) {
                        return;
                    }
                    // A guest friend has no name, only the nickname that the reply carries.
                    String name = getIntent().getStringExtra("name");
                    if ((name == null || name.isEmpty() || name.equals("null")) && response.objProfile != null) {
                        ((TextView) findViewById(R.id.txtName)).setText(response.objProfile.nickname);
                    }
                    List<Message_Modal> history = new ArrayList<>();
                    for (VCall_ChatHistory_Response.Date message : response.date) {
                        // The numeric sender id is turned into text so it has the same form as the
                        // ids that live messages carry.
                        history.add(new Message_Modal("" + message.chatprofileid, message.chatmessage));
                    }
                    // Messages that arrived live while the history loaded stay after it.
                    messageList.addAll(0, history);
                    showLatest();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        socket = CommonClass.newSocket();
        // Runs on every connect, reconnects included, so the server learns this profile id again
        // each time.
        socket.on(Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("join", new JSONObject().put("profileid", Integer.parseInt(username)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        socket.on("newMessage", args -> {
            // Assumes the payload's first argument is a JSON object.
            JSONObject message = (JSONObject) args[0];
            // optString gives "" for a missing key, which never equals either id, so such a
            // message is dropped.
            String from = message.optString("chatprofileid");
            String to = message.optString("chatrecieverprofileid");
            // Only this conversation's messages, from either side.
            if ((from.equals(username) && to.equals(friendname)) || (from.equals(friendname) && to.equals(username))) {
                Message_Modal modal = new Message_Modal(from, message.optString("chatmessage"));
                main.post(() -> {
                    messageList.add(modal);
                    showLatest();
                });
            }
        });
        socket.connect();
    }

    private void showLatest() {
        // Rebinds the whole list, because history inserts at the front and live messages append at
        // the end.
        adapter.notifyDataSetChanged();
        // An empty list has no last position to scroll to.
        if (messageList.size() > 0) {
            chatRecycler.scrollToPosition(messageList.size() - 1);
        }
    }

    private void send() {
        // Trimmed first, so input made only of spaces is never sent.
        String text = edtMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("chatprofileid", Integer.parseInt(username));
            message.put("chatrecieverprofileid", Integer.parseInt(friendname));
            message.put("chatmessage", text);
            // The text is not added to messageList here; it appears only when a newMessage event
            // with this user as sender comes back over the socket.
            socket.emit("sendMessage", message);
            edtMessage.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every listener before disconnecting, so no late event posts into a destroyed
        // screen.
        socket.off();
        socket.disconnect();
    }
}
