/*
 * Holds the four members of the ACS ephemeral JWK as strings, behind getters and setters that
 * check nothing. openSession turns the object back into JSON and parses that as an EC public key.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The ACS's ephemeral public key as an EC JWK.
 */
@Keep
public class AcsEphemPubKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kty;
    private String crv;
    private String x;
    private String y;

    public String getKty() {
        return kty;
    }

    public void setKty(String kty) {
        this.kty = kty;
    }

    public String getCrv() {
        return crv;
    }

    public void setCrv(String crv) {
        this.crv = crv;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
