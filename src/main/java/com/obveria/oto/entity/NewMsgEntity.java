/*
 * Holds one new message of the message list. com_id is the only identifier, pointing at the post.
 * The replying user appears only by nickname and picture, with no user id.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * A new comment or reply on one of my feed posts: com_* describe the post, rev_text the reply.
 */
public class NewMsgEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String com_id;
    private String com_pic;
    private String com_text;
    private String rev_text;
    private String user_nickname;
    private String user_pic;

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getCom_pic() {
        return com_pic;
    }

    public void setCom_pic(String com_pic) {
        this.com_pic = com_pic;
    }

    public String getCom_text() {
        return com_text;
    }

    public void setCom_text(String com_text) {
        this.com_text = com_text;
    }

    public String getRev_text() {
        return rev_text;
    }

    public void setRev_text(String rev_text) {
        this.rev_text = rev_text;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

}
