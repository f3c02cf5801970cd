/*
 * Covers the friends list, call history, chat list and one-to-one chat screens, each of which
 * loads its rows from a server seeded in setUp with four signed-up profiles. Tests seed relations,
 * matches and messages straight into the server store and choose the signed-in profile by writing
 * ProfileId to preferences. Each then builds a screen and waits for its RecyclerView to hold the
 * expected row count before clicking buttons inside rows. Results are checked both on screen
 * (texts, visibility, dialogs, toasts) and in the server store. Several tests make the server
 * serve a given body or become unreachable, to check that the loading dialog still closes.
 */
package com.daldatix.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatix.videochat.Page.VCall_Chat;
import com.daldatix.videochat.Page.VCall_ChatInPerson;
import com.daldatix.videochat.Page.VCall_Friend;
import com.daldatix.videochat.Page.VCall_History;
import com.daldatix.videochat.VCall_Suppoter.Preference;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Friends, call history, chat list and chat, for profiles 1 Ann, 2 Ben, 3 Cat and 4 Dan. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // The order of these calls fixes the ids the tests use throughout, so reordering them
        // breaks every test.
        Host.signUp(server, "Ann", "Female", "1990-06-01", "Oslo", "");
        Host.signUp(server, "Ben", "Male", "1990-06-01", "Oslo", "");
        Host.signUp(server, "Cat", "Female", "1990-06-01", "Oslo", "");
        Host.signUp(server, "Dan", "Male", "1990-06-01", "Oslo", "");
    }

    @After
    public void tearDown() {
        Host.stopServer(server);
    }

    /**
     * Screens read the current user from the ProfileId preference, so this must run before a
     * screen is built.
     */
    private static void signedInAs(int profileid) {
        Preference.putInt(RuntimeEnvironment.getApplication(), "ProfileId", profileid);
    }

    /**
     * Waits until the adapter is attached and exactly rows views are laid out. A list that is
     * still loading would otherwise pass with zero children.
     */
    private static RecyclerView loaded(RecyclerView list, int rows) {
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the server's friends list for profileid and returns key from the row at index. It
     * gives null when index is past the end, so a removed relation shows up as null.
     */
    private Object relation(int profileid, int index, String key) {
        List<?> rows = (List<?>) server.store.friends(profileid, 1000, 0).get("data");
        return index < rows.size() ? ((Map<?, ?>) rows.get(index)).get(key) : null;
    }

    @Test
    public void historySendsAFriendRequestAndAReport() {
        // Gives Ann one history entry, for Ben. Cat has none, which the end of the test relies on.
        server.store.recordMatch(1, 2);
        signedInAs(1);
        VCall_History screen = Robolectric.buildActivity(VCall_History.class).setup().get();
        View row = loaded(screen.findViewById(R.id.historyList), 1).getChildAt(0);
        assertEquals("Ben", text(row, R.id.nickName));
        // The location line joins the age the server computed, the gender and the city, for
        // example "<age> Male, Oslo".
        assertEquals(((Map<?, ?>) server.store.profile(2).get("data")).get("age") + " Male, Oslo", text(row, R.id.location));

        click(row, R.id.btnSendRequest);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue) != null);
        assertEquals("Friend request sent", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        // Sending again for the same pair must be refused with the pending message instead of
        // creating a second request.
        click(row, R.id.btnSendRequest);
        Host.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString().equals("A friend request is already pending"));

        click(row, R.id.btnReportUser);
        Dialog report = ShadowDialog.getLatestDialog();
        // Submit with no reason ticked keeps the dialog open. Ticking the second reason shows its
        // tick mark, and Submit then sends the report and closes the dialog.
        report.findViewById(R.id.btnSubmit).performClick();
        assertTrue(report.isShowing());
        report.findViewById(R.id.reason2).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.reasonSelect2).getVisibility());
        report.findViewById(R.id.btnSubmit).performClick();
        Host.waitFor(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isShowing());
        // A new dialog starts with no reason: Submit with none ticked sends nothing, so no loader opens.
        click(row, R.id.btnReportUser);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.btnSubmit).performClick();
        assertSame(second, ShadowDialog.getLatestDialog());

        // Cat has no matches, so her history screen shows the empty view.
        signedInAs(3);
        VCall_History empty = Robolectric.buildActivity(VCall_History.class).setup().get();
        Host.waitFor(() -> empty.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    private static void onlyDanRequested(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(text(row, R.id.nickName).equals("Dan"), shown(row, R.id.requestedText));
        }
    }

    @Test
    public void friendsAcceptRejectAndDelete() {
        // Ben gets a request from Cat, one he sent himself to Dan, and one from Ann. They are
        // listed in that order: Cat at row 0, Dan at row 1 and Ann at row 2.
        server.store.sendFriendRequest(3, 2);
        server.store.sendFriendRequest(2, 4);
        server.store.sendFriendRequest(1, 2);
        signedInAs(2);
        VCall_Friend screen = Robolectric.buildActivity(VCall_Friend.class).setup().get();
        RecyclerView list = loaded(screen.findViewById(R.id.frndList), 3);
        View cat = list.getChildAt(0), dan = list.getChildAt(1);
        // An incoming request shows the accept and reject buttons, while a request Ben sent shows
        // only the requested label.
        assertTrue(shown(cat, R.id.nonFriendButton));
        assertTrue(shown(dan, R.id.requestedText));
        assertFalse(shown(dan, R.id.nonFriendButton));

        // Rows are redrawn on recycled views: Dan's old view now holds Ann's row.
        click(cat, R.id.rejectRequest);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // After the reject, Cat's relation is gone on the server, which leaves two rows.
        Host.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Ann", text(list.getChildAt(1), R.id.nickName));
        assertEquals(2, ((List<?>) server.store.friends(2, 1000, 0).get("data")).size());
        // Checks that no recycled view keeps a requested label that belongs to another row.
        onlyDanRequested(list);

        click(list.getChildAt(1), R.id.aceeptRequest);
        // Accepting sets the relation's friendstatus to 1 on the server and replaces the row's
        // buttons with the chat button.
        Host.waitFor(() -> Integer.valueOf(1).equals(relation(2, 1, "friendstatus")) && shown(list.getChildAt(1), R.id.chatbtn));
        assertFalse(shown(list.getChildAt(1), R.id.nonFriendButton));
        onlyDanRequested(list);

        click(list.getChildAt(1), R.id.chatbtn);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(VCall_ChatInPerson.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets both ids as strings, with the signed-in user first.
        assertEquals("2", chat.getStringExtra("username"));
        assertEquals("1", chat.getStringExtra("friendname"));
        // Ann is a guest with no name: the title is her nickname.
        ActivityController<VCall_ChatInPerson> withAnn = Robolectric.buildActivity(VCall_ChatInPerson.class, chat).setup();
        Host.waitFor(() -> text(withAnn.get().getWindow().getDecorView(), R.id.txtName).equals("Ann"));
        withAnn.pause().stop().destroy();

        click(list.getChildAt(1), R.id.deleteFrnd);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        // Deleting the friendship leaves Ann with no relation rows at all, so her first row reads
        // as null.
        assertNull(relation(1, 0, "friendstatus"));

        // Cat's only relation was rejected, so her friends screen shows the empty view.
        signedInAs(3);
        VCall_Friend none = Robolectric.buildActivity(VCall_Friend.class).setup().get();
        Host.waitFor(() -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }

    /**
     * Looks up a row by nickname instead of by position, and fails the test if no row matches.
     */
    private static View row(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.nickName).equals(nickname)) return list.getChildAt(i);
        }
        throw new AssertionError("no row for " + nickname);
    }

    /** Runs the action and waits until each dialog it opened, the loader too, is closed again. */
    private static void allClosedAfter(Runnable action) {
        // Counts the dialogs already shown so that only those the action opens are checked. At
        // least one must open, and all of them must close again.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        List<Dialog> opened = ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size());
        assertFalse(opened.isEmpty());
        Host.waitFor(() -> opened.stream().noneMatch(Dialog::isShowing));
    }

    /**
     * Clicks a button that asks for confirmation, then answers Yes.
     */
    private static void confirmed(View row, int id) {
        click(row, id);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
    }

    @Test
    public void friendActionsTheServerRefusesOrCannotAnswerCloseTheLoader() throws Exception {
        // Ben has two incoming requests and one accepted friend, Dan, so all three rows load with
        // their buttons.
        server.store.sendFriendRequest(3, 2);
        server.store.sendFriendRequest(1, 2);
        server.store.sendFriendRequest(4, 2);
        server.store.verifyFriendRequest(4, 2, 1);
        signedInAs(2);
        VCall_Friend screen = Robolectric.buildActivity(VCall_Friend.class).setup().get();
        RecyclerView list = loaded(screen.findViewById(R.id.frndList), 3);
        // Each relation ends before Ben answers, so the server refuses every action.
        server.store.verifyFriendRequest(3, 2, -1);
        server.store.verifyFriendRequest(1, 2, -1);
        server.store.verifyFriendRequest(4, 2, -1);

        allClosedAfter(() -> click(row(list, "Cat"), R.id.aceeptRequest));
        allClosedAfter(() -> confirmed(row(list, "Ann"), R.id.rejectRequest));
        allClosedAfter(() -> confirmed(row(list, "Dan"), R.id.deleteFrnd));
        // Refused actions leave the list unchanged: there are still three rows, and Cat still
        // offers accept and reject.
        assertEquals(3, list.getChildCount());
        assertTrue(shown(row(list, "Cat"), R.id.nonFriendButton));

        // A malformed reply must close the loader too, and so must an unreachable server on the
        // next lines.
        Host.answering("not json", () -> allClosedAfter(() -> click(row(list, "Cat"), R.id.aceeptRequest)));
        Host.unreachable();
        allClosedAfter(() -> click(row(list, "Cat"), R.id.aceeptRequest));
    }

    /** The list a screen shows when the server answers with these rows. */
    private static RecyclerView listedFrom(String rows, Class<? extends Activity> screen, int list, int count) throws IOException {
        // A one-element array lets the lambda hand the list back out, since a lambda cannot assign
        // a local variable.
        RecyclerView[] shown = new RecyclerView[1];
        // Wraps the given rows in a successful reply body, which is served while the screen is
        // built and loads.
        Host.answering("{\"success\":true,\"data\":[" + rows + "]}",
                () -> shown[0] = loaded(Robolectric.buildActivity(screen).setup().get().findViewById(list), count));
        return shown[0];
    }

    @Test
    public void aFriendWithoutPicturesIsListedWithTheOthers() throws Exception {
        signedInAs(2);
        // Ann has an empty picture list and Cat has a picture with an empty address. Both rows
        // must still be listed.
        RecyclerView list = listedFrom("{\"profileid\":1,\"nickname\":\"Ann\",\"status\":1,\"friendstatus\":1,\"profilepics\":[]},"
                + "{\"profileid\":3,\"nickname\":\"Cat\",\"status\":1,\"friendstatus\":1,\"profilepics\":[{\"profilepic\":\"\"}]}", VCall_Friend.class, R.id.frndList, 2);
        assertEquals("Ann", text(list.getChildAt(0), R.id.nickName));
    }

    @Test
    public void chatListShowsEachConversationAndOpensIt() {
        // Builds one conversation between Ann and Ben with three messages. The row shows the last
        // one, and the two messages added with Ben's id first count as unread for Ann.
        server.store.addMessage(2, 1, "Hello Ann");
        server.store.addMessage(1, 2, "Hi Ben");
        server.store.addMessage(2, 1, "How are you?");
        signedInAs(1);
        VCall_Chat screen = Robolectric.buildActivity(VCall_Chat.class).setup().get();
        View row = loaded(screen.findViewById(R.id.chatlist), 1).getChildAt(0);

        assertEquals("Ben", text(row, R.id.userName));
        assertEquals("How are you?", text(row, R.id.lastMsg));
        assertEquals("2", text(row, R.id.remainMsg));
        // The time is shown in a four-digit-year, minute-precision date-time pattern.
        assertTrue(text(row, R.id.msgDateTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // With no AdMob banner the screen falls back to Facebook's, and with none there to Unity's.
        Host.waitFor(() -> ShadowLog.getLogsForTag("msg").stream().anyMatch(log -> log.msg.startsWith("Fb 250 Failed To Load")));

        // Opening the row passes both ids to the chat, along with the friend's nickname as its
        // title.
        click(row, R.id.mainContainer);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", chat.getStringExtra("username"));
        assertEquals("2", chat.getStringExtra("friendname"));
        assertEquals("Ben", chat.getStringExtra("name"));
    }

    @Test
    public void aConversationWithoutPicturesIsListedAndItsRecycledRowShowsNoOtherPhoto() throws Exception {
        // Two conversations for Ann, each given an empty picture list below.
        String ben = "\"chatroomid\":1,\"roomcreatorprofileid\":2,\"roomjoinprofileid\":1,\"nickname\":\"Ben\",\"status\":1,\"unread\":0";
        String cat = "\"chatroomid\":2,\"roomcreatorprofileid\":3,\"roomjoinprofileid\":1,\"nickname\":\"Cat\",\"status\":1,\"unread\":0";
        signedInAs(1);
        RecyclerView list = listedFrom("{" + ben + ",\"profilepics\":[]},{" + cat + ",\"profilepics\":[]}", VCall_Chat.class, R.id.chatlist, 2);
        assertEquals("Cat", text(list.getChildAt(1), R.id.userName));

        // Ben's row, as if showing a photo (a red square here), is reused for Cat, who has none.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView picture = row.itemView.findViewById(R.id.profileImage);
        ColorDrawable photo = new ColorDrawable(Color.RED);
        picture.setImageDrawable(photo);
        // Rebinding position 1 into this holder must replace the image instead of leaving the red
        // drawable in place.
        list.getAdapter().bindViewHolder(row, 1);
        Host.waitFor(() -> picture.getDrawable() != null && picture.getDrawable() != photo);
    }

    @Test
    public void aChatListThatCannotBeReadOrReachedClosesTheLoader() throws Exception {
        signedInAs(1);
        // With an unreadable body the loader closes and the empty view shows.
        Host.answering("not json", () -> {
            VCall_Chat unreadable = Robolectric.buildActivity(VCall_Chat.class).setup().get();
            Dialog loader = ShadowDialog.getLatestDialog();
            Host.waitFor(() -> !loader.isShowing() && unreadable.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        });
        Host.unreachable();
        Robolectric.buildActivity(VCall_Chat.class).setup();
        Dialog loader = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !loader.isShowing());
    }

    /**
     * Builds a chat screen for me talking with friend, titled name, with an empty picture address.
     */
    private static ActivityController<VCall_ChatInPerson> chat(int me, int friend, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCall_ChatInPerson.class)
                .putExtra("username", "" + me).putExtra("friendname", "" + friend).putExtra("name", name).putExtra("profilepic", "");
        return Robolectric.buildActivity(VCall_ChatInPerson.class, intent).setup();
    }

    /**
     * The profile's online status from the server store. This test sees it become 1 while a chat
     * screen is open and 0 after the screen closes.
     */
    private int status(int profileid) {
        return (Integer) ((Map<?, ?>) server.store.profile(profileid).get("data")).get("status");
    }

    private static void send(VCall_ChatInPerson screen, String text) {
        ((EditText) screen.findViewById(R.id.edtMessage)).setText(text);
        screen.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void twoPeopleChatLiveAndTheConversationStays() {
        server.store.addMessage(1, 2, "Earlier");
        signedInAs(1);
        // Both profiles start offline, so the wait below proves that opening the chat screens set
        // them online.
        server.store.setStatus(1, 0);
        server.store.setStatus(2, 0);
        ActivityController<VCall_ChatInPerson> ann = chat(1, 2, "Ben");
        ActivityController<VCall_ChatInPerson> ben = chat(2, 1, "Ann");
        // Each side first loads the one earlier message.
        RecyclerView annList = loaded(ann.get().findViewById(R.id.chatRecycler), 1);
        RecyclerView benList = loaded(ben.get().findViewById(R.id.chatRecycler), 1);
        assertEquals("Ben", text(ann.get().getWindow().getDecorView(), R.id.txtName));
        Host.waitFor(() -> status(1) == 1 && status(2) == 1);

        // A blank message is not sent, so each list grows from one to two rows only after the real
        // message.
        send(ann.get(), "   ");
        send(ann.get(), "Hi Ben");
        // Each side's list picks up the other side's message without reopening, so both lists
        // reach two and then three rows.
        Host.waitFor(() -> benList.getChildCount() == 2 && annList.getChildCount() == 2);
        send(ben.get(), "Hi Ann");
        Host.waitFor(() -> benList.getChildCount() == 3 && annList.getChildCount() == 3);
        // Ann's own messages in the sender bubble, Ben's in the receiver bubble.
        assertTrue(shown(annList.getChildAt(1), R.id.messageSender));
        assertEquals("Hi Ben", text(annList.getChildAt(1), R.id.message));
        assertTrue(shown(annList.getChildAt(2), R.id.messageReciver));
        assertEquals("Hi Ann", text(annList.getChildAt(2), R.id.message1));
        // The input box is cleared after sending.
        assertEquals("", ((EditText) ann.get().findViewById(R.id.edtMessage)).getText().toString());

        ann.pause().stop().destroy();
        // Closing Ann's screen puts her offline again.
        Host.waitFor(() -> status(1) == 0);
        ActivityController<VCall_ChatInPerson> again = chat(1, 2, "Ben");
        // Reopening loads all three messages from the server, which shows the conversation was
        // stored.
        RecyclerView againList = loaded(again.get().findViewById(R.id.chatRecycler), 3);
        assertEquals("Hi Ann", text(againList.getChildAt(2), R.id.message1));
    }
}
