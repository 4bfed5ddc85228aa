/*
 * Serializable holder of a diamonds count, a golds count and two lists of TXGiftData named goods
 * and bag. It has plain getters and setters only. The lists are kept by reference and are null
 * until set, and the counts default to 0.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;
import java.util.List;

public class TXGiftGroup implements  Serializable{
    private static final long serialVersionUID = 1L;
    private int gift_diamonds_num;
    private int gift_golds_num;
    private List<TXGiftData> goods;
    private List<TXGiftData> bag;

    public int getGift_diamonds_num() {
        return gift_diamonds_num;
    }

    public void setGift_diamonds_num(int gift_diamonds_num) {
        this.gift_diamonds_num = gift_diamonds_num;
    }

    public List<TXGiftData> getGoods() {
        return goods;
    }

    public void setGoods(List<TXGiftData> goods) {
        this.goods = goods;
    }

    public List<TXGiftData> getBag() {
        return bag;
    }

    public void setBag(List<TXGiftData> bag) {
        this.bag = bag;
    }

    public int getGift_golds_num() {
        return gift_golds_num;
    }

    public void setGift_golds_num(int gift_golds_num) {
        this.gift_golds_num = gift_golds_num;
    }
}
