/*
 * Holder that @Keep protects from shrinking and renaming, carrying two strings, CHPHONEID and DOB,
 * through plain getters and setters.
 */
package com.elvevio.threeds2.sdk.pojo.itp;

import androidx.annotation.Keep;

@Keep
public class Data {


    private String CHPHONEID;

    private String DOB;

    public String getCHPHONEID() {
        return CHPHONEID;
    }

    public void setCHPHONEID(String CHPHONEID) {
        this.CHPHONEID = CHPHONEID;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }
}
