/*
 * Plain holder for one range entry: a start value and an end value, a start and an end protocol
 * version, and a URL. All of them are strings that stay null until set. Unlike the classes around
 * it, it carries no @Keep, Serializable or Gson annotation. It only stores and returns values, and
 * toString prints all five for logging.
 */
package com.elvevio.threeds2.sdk.pojo;

public class BinRangeDetails {
    /**
     * Bounds are kept as strings, so any ordering against them is up to the caller. Compared as
     * text, "5" sorts after "40000", which is the reverse of their numeric order.
     */
    private String startRange = null;
    private String endRange = null;
    private String startProtocolVesrion = null;
    private String endProtocolVersion = null;
    private String threeDSMethodURL = null;

    public String getStartRange() {
        return startRange;
    }

    public void setStartRange(String startRange) {
        this.startRange = startRange;
    }

    public String getEndRange() {
        return endRange;
    }

    public void setEndRange(String endRange) {
        this.endRange = endRange;
    }

    public String getThreeDSMethodURL() {
        return threeDSMethodURL;
    }

    public void setThreeDSMethodURL(String threeDSMethodURL) {
        this.threeDSMethodURL = threeDSMethodURL;
    }

    public String getStartProtocolVesrion() {
        return startProtocolVesrion;
    }

    public void setStartProtocolVesrion(String startProtocolVesrion) {
        this.startProtocolVesrion = startProtocolVesrion;
    }

    public String getEndProtocolVersion() {
        return endProtocolVersion;
    }

    public void setEndProtocolVersion(String endProtocolVersion) {
        this.endProtocolVersion = endProtocolVersion;
    }

    @Override
    public String toString() {
        return "BinRangeDetails{" +
                "startRange=" + startRange +
                ", endRange=" + endRange +
                ", startProtocolVesrion=" + startProtocolVesrion +
                ", endProtocolVersion=" + endProtocolVersion +
                ", threeDSMethodURL=" + threeDSMethodURL +
                '}';
    }
}
