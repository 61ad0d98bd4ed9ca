/*
 * Mutable holder for four string values about a prior requestor authentication: a reference, a
 * method, a timestamp and data. Nothing is validated or converted. Each setter stores its argument
 * as given, null included, and each getter returns it unchanged. toString lists all four fields in
 * declaration order.
 */
package com.elvevio.threeds2.sdk.pojo;

public class RequestorPriorAuthenticationInfo {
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
        // A null field prints as the text null, because StringBuilder.append of a null String
        // appends "null". For example, with only the reference set to abc the output starts
        // RequestorPriorAuthenticationInfo{threeDSReqPriorRef=abc, threeDSReqPriorAuthMethod=null
        // and continues the same way for the other fields.
        final StringBuilder sb = new StringBuilder("RequestorPriorAuthenticationInfo{");
        sb.append("threeDSReqPriorRef=").append(threeDSReqPriorRef);
        sb.append(", threeDSReqPriorAuthMethod=").append(threeDSReqPriorAuthMethod);
        sb.append(", threeDSReqPriorAuthTimestamp=").append(threeDSReqPriorAuthTimestamp);
        sb.append(", threeDSReqPriorAuthData=").append(threeDSReqPriorAuthData);
        sb.append('}');
        return sb.toString();
    }


}
