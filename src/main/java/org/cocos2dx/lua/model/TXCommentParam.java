/*
 * Serializable wrapper holding a single TXCommentMessage in its param field, null until setParam
 * is called.
 */
package org.cocos2dx.lua.model;

import java.io.Serializable;

public class TXCommentParam  implements  Serializable{
    private static final long serialVersionUID = 1L;

    private TXCommentMessage param;


    public TXCommentMessage getParam() {
        return param;
    }

    public void setParam(TXCommentMessage param) {
        this.param = param;
    }
}
