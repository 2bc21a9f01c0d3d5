/*
 * Serializable record of one SMS: message id, type and protocol codes, phone number and body. Only
 * body has a getter; the other fields are written through setters and read back only by toString.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;

public class SmsMessage implements Serializable {
    private String phone;
    /**
     * The id, protocol and type codes are primitive ints, so unset values read as 0.
     */
    private int messageId;
    private int protocol;
    private int type;
    private String body;

    /**
     * message id
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * receiver number
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * message type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * message contents
     */
    public String getBody() {
        return body;
    }

    /**
     * message contents
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * message protocol
     */
    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Joins the fields in a fixed order, e.g. "id = 5;type = 1;protocol = 0;phone = …;body =
        // …"; a null phone or body prints as "null".
        return "id = " + messageId + ";type = " + type + ";protocol = " + protocol + ";phone = " + phone + ";body = "
                + body;
    }
}
