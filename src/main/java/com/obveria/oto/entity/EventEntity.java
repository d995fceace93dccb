/*
 * Holds an event's name, picture, start and end time, and detail-page address, all as strings.
 * Nothing here parses the times or checks that the end comes after the start, so callers that sort
 * or filter must parse them themselves.
 */
package com.obveria.oto.entity;

import java.io.Serializable;

/**
 * One event (activity) of a shop or of the event list; message_url is its detail page.
 */
public class EventEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String activity_name;
    private String activity_pic;
    private String begin_time;
    private String end_time;
    private String message_url;

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_pic() {
        return activity_pic;
    }

    public void setActivity_pic(String activity_pic) {
        this.activity_pic = activity_pic;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMessage_url() {
        return message_url;
    }

    public void setMessage_url(String message_url) {
        this.message_url = message_url;
    }

}
