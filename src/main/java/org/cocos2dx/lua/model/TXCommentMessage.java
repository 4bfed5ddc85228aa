/*
 * Serializable holder of an end time, a live id and a list of TXComment entries, the list type
 * VoteResultAdapter displays. The list is stored and returned by reference.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;
import java.util.List;

public class TXCommentMessage implements Serializable{
    private static final long serialVersionUID = 1L;

    private int endTime;
    private int liveID;
    private List<TXComment> data;


    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getLiveID() {
        return liveID;
    }

    public void setLiveID(int liveID) {
        this.liveID = liveID;
    }

    public List<TXComment> getData() {
        return data;
    }

    public void setData(List<TXComment> data) {
        this.data = data;
    }
}
