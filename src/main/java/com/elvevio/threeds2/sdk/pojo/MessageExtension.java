/*
 * Holder for one extension entry: a name, an id, a criticality flag and a data object, with
 * getters, setters and a toString for logging. Unlike most classes near it, it is not
 * Serializable.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

@Keep
public class MessageExtension {

    private String name = null;
    private String id = null;
    /**
     * A primitive boolean defaults to false and cannot be null, so an entry that is never given a
     * value reads as false.
     */
    private boolean criticalityIndicator;
    /**
     * The data object is stored by reference. toString includes it through its own toString and
     * prints null when it is unset.
     */
    private MessageExtensionData data = null;

    /**
     * Get the extension's name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the extension's name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the extension's id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the extension's id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the extension's criticality indicator
     */
    public boolean getCriticalityIndicator() {
        return criticalityIndicator;
    }

    /**
     * Set the extension's criticality indicator
     */
    public void setCriticalityIndicator(boolean criticalityIndicator) {
        this.criticalityIndicator = criticalityIndicator;
    }

    /**
     * Get the extension's data
     */
    public MessageExtensionData getData() {
        return data;
    }

    /**
     * Set the extension's data
     */
    public void setData(MessageExtensionData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageExtension{" +
                "name=" + name +
                ", id=" + id +
                ", criticalityIndicator=" + criticalityIndicator +
                ", data=" + data +
                '}';
    }
}
