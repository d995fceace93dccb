/*
 * Holds one picture value with its caption and an id. toString returns the picture value, so the
 * entity prints as that string wherever it is turned into text.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

public class PicEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String pic;
    private String pic_message;
    private String p_id;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_message() {
        return pic_message;
    }

    public void setPic_message(String pic_message) {
        this.pic_message = pic_message;
    }

    @Override
    public String toString() {
        return pic;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

}
