/*
 * Holder for one message. status is the only field with a setter, so marking a message read
 * locally changes only that field.
 */
package com.brileza.model;

/**
 * A message to the user; status "1" is unread, "2" read.
 */
public class Message {
    private String messageId;
    private String title;
    private String content;
    private String createTime;
    /**
     * The status is text, so compare it with "1" or "2" as strings, not numbers.
     */
    private String status;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
