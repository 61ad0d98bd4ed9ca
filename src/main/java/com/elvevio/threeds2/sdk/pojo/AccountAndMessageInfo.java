/*
 * A plain bean for one message extension, with a name, an id, a criticality flag and a free-form
 * data map, each behind a getter and setter with no checks. Serializing it also serializes the
 * data map, whose values must then be serializable. @Keep stops code shrinking from removing these
 * members.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * A message extension carried in a CReq or CRes.
 */
@Keep
public class AccountAndMessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    /**
     * A primitive, so it reads false unless something sets it.
     */
    private boolean criticalityIndicator;
    private Map<String, Object> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCriticalityIndicator() {
        return criticalityIndicator;
    }

    public void setCriticalityIndicator(boolean criticalityIndicator) {
        this.criticalityIndicator = criticalityIndicator;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
