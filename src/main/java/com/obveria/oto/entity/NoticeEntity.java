/*
 * Holds a notice with its text, time, read flag and detail-page address.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * A notice of the notice list; is_read is "1" once read, "0" before.
 */
public class NoticeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String m_desc;
    private String add_time;
    /**
     * Compare as text, e.g. "1".equals(getIs_read()), which also copes with a null value.
     */
    private String is_read;
    private String message_url;

    public String getM_desc() {
        return m_desc;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getMessage_url() {
        return message_url;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }

}
