/*
 * Mutable holder for the same four prior-authentication strings as
 * RequestorPriorAuthenticationInfo: reference, method, timestamp and data. Setters store their
 * arguments unchecked, null included, and getters return them unchanged. toString concatenates the
 * four fields in declaration order.
 */
package com.elvevio.threeds2.sdk.pojo;

public class ThreeDSRequestorPriorAuthenticationInfo {
    private static final long serialVersionUID = 1L;

    private String threeDSReqPriorRef;

    private String threeDSReqPriorAuthMethod;

    private String threeDSReqPriorAuthTimestamp;

    private String threeDSReqPriorAuthData;

    public String getThreeDSReqPriorRef() {
        return threeDSReqPriorRef;
    }

    public String getThreeDSReqPriorAuthMethod() {
        return threeDSReqPriorAuthMethod;
    }

    public String getThreeDSReqPriorAuthTimestamp() {
        return threeDSReqPriorAuthTimestamp;
    }

    public String getThreeDSReqPriorAuthData() {
        return threeDSReqPriorAuthData;
    }


    public void setThreeDSReqPriorRef(String threeDSReqPriorRef) {
        this.threeDSReqPriorRef = threeDSReqPriorRef;
    }

    public void setThreeDSReqPriorAuthMethod(String threeDSReqPriorAuthMethod) {
        this.threeDSReqPriorAuthMethod = threeDSReqPriorAuthMethod;
    }

    public void setThreeDSReqPriorAuthTimestamp(String threeDSReqPriorAuthTimestamp) {
        this.threeDSReqPriorAuthTimestamp = threeDSReqPriorAuthTimestamp;
    }

    public void setThreeDSReqPriorAuthData(String threeDSReqPriorAuthData) {
        this.threeDSReqPriorAuthData = threeDSReqPriorAuthData;
    }

    @Override
    public String toString() {
        // The label printed here is RequestorPriorAuthenticationInfo{, the same one the other
        // holder uses, so logged output alone does not show which of the two classes produced it;
        // null fields appear as the text null.
        final StringBuilder sb = new StringBuilder("RequestorPriorAuthenticationInfo{");
        sb.append("threeDSReqPriorRef=").append(threeDSReqPriorRef);
        sb.append(", threeDSReqPriorAuthMethod=").append(threeDSReqPriorAuthMethod);
        sb.append(", threeDSReqPriorAuthTimestamp=").append(threeDSReqPriorAuthTimestamp);
        sb.append(", threeDSReqPriorAuthData=").append(threeDSReqPriorAuthData);
        sb.append('}');
        return sb.toString();
    }


}
