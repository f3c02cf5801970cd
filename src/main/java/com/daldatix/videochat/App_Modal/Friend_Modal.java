/*
 * Carries one row of the friend list: the other user's public profile plus the request relation
 * between the two profiles. Of the 21 constructor arguments only 11 are stored, and getters expose
 * them. friendstatus is the one field that can change after construction, so a row can move from
 * pending to accepted in place.
 */
package com.daldatix.videochat.App_Modal;

/**
 * One friend-list row: the other user's profile and the relation (sprofileid asked rprofileid;
 * friendstatus 0 pending, 1 accepted). Only the fields the list shows are kept.
 */
public class Friend_Modal {

    /**
     * Boxed Integers, so any of them may be null when the source leaves it out; compare their
     * values with equals, since == on Integer compares objects.
     */
    Integer profileid, status, friendstatus, sprofileid, rprofileid;
    String gender, location, age, nickname, name, profilepic;

    /**
     * Ten arguments are taken but never stored: deviceid, dob, mobile, facebookid, email,
     * usertype, about, referencecode, vipstatus and totalStar. A caller can keep one full argument
     * list, but these values are gone after construction.
     */
    public Friend_Modal(Integer profileid, String deviceid, String gender, String dob, String location, String age, String mobile, String facebookid, String email, String nickname, String name, String profilepic, String usertype, String about, String referencecode, Integer status, String vipstatus, Integer friendstatus, Integer totalStar, Integer sprofileid, Integer rprofileid) {
        this.profileid = profileid;
        this.gender = gender;
        this.location = location;
        this.age = age;
        this.nickname = nickname;
        this.name = name;
        this.profilepic = profilepic;
        this.status = status;
        this.friendstatus = friendstatus;
        this.sprofileid = sprofileid;
        this.rprofileid = rprofileid;
    }

    public Integer getProfileid() {
        return profileid;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getAge() {
        return age;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getFriendstatus() {
        return friendstatus;
    }

    /**
     * The only setter, so the list can flip a row's relation, for example from 0 (pending) to 1
     * (accepted), without rebuilding the row.
     */
    public void setFriendstatus(Integer friendstatus) {
        this.friendstatus = friendstatus;
    }

    public Integer getSprofileid() {
        return sprofileid;
    }

    public Integer getRprofileid() {
        return rprofileid;
    }
}
