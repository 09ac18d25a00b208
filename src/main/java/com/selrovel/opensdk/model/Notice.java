/*
 * Mutable bean for one message received from another user, filled from its JSON fields senderId
 * and content. Both stay null until set.
 */
package com.selrovel.opensdk.model;

/**
 * A message another user sent to this one: JSON {senderId, content}.
 */
public class Notice {

    private String senderId;

    private String content;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
