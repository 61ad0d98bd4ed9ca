/*
 * Holder that @Keep protects from shrinking and renaming, with two strings, tdyClientId and
 * messageType, each stored and returned unchanged by its setter and getter.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

@Keep
public class MessageExtensionData {


    String tdyClientId;


    String messageType;

    public String getTdyClientId() {
        return tdyClientId;
    }

    public void setTdyClientId(String tdyclientID) {
        this.tdyClientId = tdyclientID;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
