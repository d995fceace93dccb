/*
 * Holds one reply in a message thread: the reply text, the own user's id and name, and the id and
 * name of the user replied to. All of these are plain strings with no logic.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * 消息回复
 */
public class ReturnMsgEntity implements Serializable {
    private String rev_text;//回复内容
    private String u_id;//自己
    private String rev_return_uid;//回复给
    /**
     * Kept separately from rev_return_uid; nothing in this class links the name to that id or
     * checks that they agree.
     */
    private String return_user_name;
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRev_text() {
        return rev_text;
    }

    public void setRev_text(String rev_text) {
        this.rev_text = rev_text;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getRev_return_uid() {
        return rev_return_uid;
    }

    public void setRev_return_uid(String rev_return_uid) {
        this.rev_return_uid = rev_return_uid;
    }

    public String getReturn_user_name() {
        return return_user_name;
    }

    public void setReturn_user_name(String return_user_name) {
        this.return_user_name = return_user_name;
    }
}
