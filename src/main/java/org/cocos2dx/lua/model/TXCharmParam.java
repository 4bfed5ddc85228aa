/*
 * Serializable holder of an int curArchor plus a list of TXArchorItemParam and a list of TXCharm,
 * the type SupportRankAdapter ranks. Setters store the given list reference and getters return it,
 * so both lists are null until set.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;
import java.util.List;

public class TXCharmParam implements Serializable{
    private static final long serialVersionUID = 1L;

    private int curArchor;

    private List<TXArchorItemParam> archorList;

    private List<TXCharm> charmList;

    public int getCurArchor() {
        return curArchor;
    }

    public void setCurArchor(int curArchor) {
        this.curArchor = curArchor;
    }

    public List<TXArchorItemParam> getArchorList() {
        return archorList;
    }

    public void setArchorList(List<TXArchorItemParam> archorList) {
        this.archorList = archorList;
    }

    public List<TXCharm> getCharmList() {
        return charmList;
    }

    public void setCharmList(List<TXCharm> charmList) {
        this.charmList = charmList;
    }


}
