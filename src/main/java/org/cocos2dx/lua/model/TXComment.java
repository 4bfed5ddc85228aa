/*
 * Serializable record of one vote-result entry, read by VoteResultAdapter. Gender 1 versus any
 * other value picks the icon, and HeadIdx is used as a local file path or is empty or the text
 * NULL. Name and VoteNum are displayed.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXComment  implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with Java
     * serialization.
     */
    private static final long serialVersionUID = 1L;

    private int UserID;
    private String Name;
    private String HeadIdx;
    private int Gender;
    private int RoleIdx;
    private int VoteNum;
    private boolean Selected;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getHeadIdx() {
        return HeadIdx;
    }

    public void setHeadIdx(String HeadIdx) {
        this.HeadIdx = HeadIdx;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public int getRoleIdx() {
        return RoleIdx;
    }

    public void setRoleIdx(int RoleIdx) {
        this.RoleIdx = RoleIdx;
    }

    public int getVoteNum() {
        return VoteNum;
    }

    public void setVoteNum(int VoteNum) {
        this.VoteNum = VoteNum;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }
}
