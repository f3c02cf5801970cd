// Stand-in for the app's backend (which can't be had here): the data it keeps, in memory, and the
// rules of each call in shared API.md. Every method is synchronized: HTTP and socket.io threads
// share it.
package standin;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {
    static class Profile {
        int profileid;
        String deviceid, usertype, name, email, nickname, gender, dob, location, profilepic = "";
        Integer age;
        int status = 1;
        final LinkedList<Integer> strangers = new LinkedList<>();
    }

    static class Relation {
        final int sprofileid, rprofileid;
        int friendstatus;

        Relation(int sprofileid, int rprofileid) {
            this.sprofileid = sprofileid;
            this.rprofileid = rprofileid;
        }

        boolean joins(int a, int b) {
            return (sprofileid == a && rprofileid == b) || (sprofileid == b && rprofileid == a);
        }
    }

    static class Room {
        int chatroomid, roomcreatorprofileid, roomjoinprofileid;
    }

    static class Message {
        int chathistoryid, chatroomid, chatprofileid, chatrecieverprofileid, status;
        String chatmessage;
        long chatdatetime;
    }

    private final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Room> rooms = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    static Map<String, Object> reply(boolean success, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        return reply;
    }

    static Map<String, Object> reply(String message, Object data) {
        Map<String, Object> reply = reply(true, message);
        reply.put("data", data);
        return reply;
    }

    /** A profile's fields as the response classes name them. */
    static Map<String, Object> fields(Profile p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("profileid", p.profileid);
        m.put("deviceid", p.deviceid);
        m.put("usertype", p.usertype);
        m.put("name", p.name);
        m.put("email", p.email);
        m.put("nickname", p.nickname);
        m.put("gender", p.gender);
        m.put("dob", p.dob);
        m.put("age", p.age);
        m.put("location", p.location);
        m.put("status", p.status);
        m.put("profilepic", p.profilepic);
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("profilepicid", p.profileid);
        pic.put("profilepic", p.profilepic);
        List<Object> pics = new ArrayList<>();
        pics.add(pic);
        m.put("profilepics", pics);
        return m;
    }

    public synchronized Map<String, Object> login(Map<String, String> in) {
        String nickname = in.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            return reply(false, "Nickname is required");
        }
        boolean guest = "guest".equals(in.get("usertype"));
        String key = guest ? in.get("deviceid") : in.get("email");
        Profile p = null;
        for (Profile each : profiles.values()) {
            if (Objects.equals(each.usertype, in.get("usertype")) && key != null
                    && key.equals(guest ? each.deviceid : each.email)) {
                p = each;
            }
        }
        if (p == null) {
            p = new Profile();
            p.profileid = profiles.size() + 1;
            p.usertype = in.get("usertype");
            profiles.put(p.profileid, p);
        }
        p.deviceid = in.get("deviceid");
        p.name = in.get("name");
        p.email = in.get("email");
        p.profilepic = in.get("profilepic") == null ? "" : in.get("profilepic");
        p.nickname = nickname;
        p.gender = in.get("gender");
        p.dob = in.get("dob");
        p.location = in.get("location");
        p.status = 1;
        try {
            p.age = Period.between(LocalDate.parse(p.dob), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            p.age = null;
        }
        return reply("Login successful", fields(p));
    }

    public synchronized Map<String, Object> profile(int profileid) {
        Profile p = profiles.get(profileid);
        return p == null ? reply(false, "No such profile") : reply("Profile", fields(p));
    }

    public synchronized Map<String, Object> sendFriendRequest(int s, int r) {
        if (s == r || !profiles.containsKey(s) || !profiles.containsKey(r)) {
            return reply(false, "You can't send this friend request");
        }
        for (Relation each : relations) {
            if (each.joins(s, r)) {
                return reply(false, each.friendstatus == 1 ? "You are already friends" : "A friend request is already pending");
            }
        }
        relations.add(new Relation(s, r));
        return reply(true, "Friend request sent");
    }

    public synchronized Map<String, Object> friends(int profileid, int limit, int offset) {
        List<Object> rows = new ArrayList<>();
        for (Relation each : relations) {
            if (each.sprofileid != profileid && each.rprofileid != profileid) continue;
            Profile other = profiles.get(each.sprofileid == profileid ? each.rprofileid : each.sprofileid);
            Map<String, Object> row = fields(other);
            row.put("profileid", each.friendstatus == 0 ? each.sprofileid : other.profileid);
            row.put("sprofileid", each.sprofileid);
            row.put("rprofileid", each.rprofileid);
            row.put("friendstatus", each.friendstatus);
            rows.add(row);
        }
        int from = Math.min(offset, rows.size());
        return reply("Friends", rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    public synchronized Map<String, Object> verifyFriendRequest(int s, int r, int status) {
        for (Relation each : relations) {
            if (status == 1 && each.sprofileid == s && each.rprofileid == r && each.friendstatus == 0) {
                each.friendstatus = 1;
                return reply(true, "Friend request accepted");
            }
            if (status == -1 && each.joins(s, r)) {
                relations.remove(each);
                return reply(true, "Removed");
            }
        }
        return reply(false, "No such friend request");
    }

    public synchronized Map<String, Object> report(int who, int whom, String reason, String date) {
        if (!profiles.containsKey(who) || !profiles.containsKey(whom)) {
            return reply(false, "No such user");
        }
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("whoreporter", who);
        report.put("towhomreporter", whom);
        report.put("reason", reason);
        report.put("reasondate", date);
        reports.add(report);
        return reply(true, "Report sent");
    }

    public synchronized Map<String, Object> callHistory(int profileid) {
        List<Object> rows = new ArrayList<>();
        Profile p = profiles.get(profileid);
        if (p != null) {
            for (int id : p.strangers) {
                Profile other = profiles.get(id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("profileid", other.profileid);
                row.put("nickname", other.nickname);
                row.put("age", other.age);
                row.put("gender", other.gender);
                row.put("location", other.location);
                row.put("status", String.valueOf(other.status));
                row.put("profilepic", other.profilepic);
                rows.add(row);
            }
        }
        return reply("Call history", rows);
    }

    public synchronized Map<String, Object> chatRooms(int profileid) {
        List<Object> rows = new ArrayList<>();
        for (Room room : rooms) {
            if (room.roomcreatorprofileid != profileid && room.roomjoinprofileid != profileid) continue;
            int otherId = room.roomcreatorprofileid == profileid ? room.roomjoinprofileid : room.roomcreatorprofileid;
            Map<String, Object> row = fields(profiles.get(otherId));
            Message last = null;
            int unread = 0;
            for (Message m : messages) {
                if (m.chatroomid != room.chatroomid) continue;
                last = m;
                if (m.chatrecieverprofileid == profileid && m.status == 0) unread++;
            }
            row.put("chatroomid", room.chatroomid);
            row.put("roomcreatorprofileid", room.roomcreatorprofileid);
            row.put("roomjoinprofileid", room.roomjoinprofileid);
            row.put("chatmessage", last == null ? null : last.chatmessage);
            row.put("chatdatetime", last == null ? null : String.valueOf(last.chatdatetime));
            row.put("unread", unread);
            rows.add(row);
        }
        return reply("Chat history", rows);
    }

    public synchronized Map<String, Object> chat(int profileid, int friendprofileid) {
        Profile friend = profiles.get(friendprofileid);
        if (friend == null) return reply(false, "No such user");
        List<Object> date = new ArrayList<>();
        for (Message m : messages) {
            if ((m.chatprofileid == profileid && m.chatrecieverprofileid == friendprofileid)
                    || (m.chatprofileid == friendprofileid && m.chatrecieverprofileid == profileid)) {
                if (m.chatrecieverprofileid == profileid) m.status = 1;
                date.add(message(m));
            }
        }
        Map<String, Object> objProfile = new LinkedHashMap<>();
        objProfile.put("name", friend.name);
        objProfile.put("email", friend.email);
        objProfile.put("nickname", friend.nickname);
        objProfile.put("profilepic", friend.profilepic);
        Map<String, Object> reply = reply(true, "Chat");
        reply.put("objProfile", objProfile);
        reply.put("date", date);
        return reply;
    }

    /** Stores a message, making the room with its first message; returns it as sent out. */
    public synchronized Map<String, Object> addMessage(int from, int to, String text) {
        Room room = null;
        for (Room each : rooms) {
            if ((each.roomcreatorprofileid == from && each.roomjoinprofileid == to)
                    || (each.roomcreatorprofileid == to && each.roomjoinprofileid == from)) {
                room = each;
            }
        }
        if (room == null) {
            room = new Room();
            room.chatroomid = rooms.size() + 1;
            room.roomcreatorprofileid = from;
            room.roomjoinprofileid = to;
            rooms.add(room);
        }
        Message m = new Message();
        m.chathistoryid = messages.size() + 1;
        m.chatroomid = room.chatroomid;
        m.chatprofileid = from;
        m.chatrecieverprofileid = to;
        m.chatmessage = text;
        m.chatdatetime = System.currentTimeMillis() / 1000;
        messages.add(m);
        return message(m);
    }

    private static Map<String, Object> message(Message m) {
        Map<String, Object> map = new HashMap<>();
        map.put("chathistoryid", m.chathistoryid);
        map.put("chatroomid", m.chatroomid);
        map.put("chatprofileid", m.chatprofileid);
        map.put("chatrecieverprofileid", m.chatrecieverprofileid);
        map.put("chatmessage", m.chatmessage);
        map.put("chatdatetime", m.chatdatetime);
        map.put("status", m.status);
        map.put("removedbyreceiver", 0);
        map.put("removedbysender", 0);
        return map;
    }

    public synchronized Profile find(int profileid) {
        return profiles.get(profileid);
    }

    public synchronized void setStatus(int profileid, int status) {
        Profile p = profiles.get(profileid);
        if (p != null) p.status = status;
    }

    /** Records a match in both call histories, newest first, one row a stranger. */
    public synchronized void recordMatch(int a, int b) {
        Profile pa = profiles.get(a), pb = profiles.get(b);
        if (pa == null || pb == null) return;
        pa.strangers.remove((Integer) b);
        pa.strangers.addFirst(b);
        pb.strangers.remove((Integer) a);
        pb.strangers.addFirst(a);
    }
}
