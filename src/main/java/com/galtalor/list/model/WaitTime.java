package com.galtalor.list.model;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import org.apache.commons.lang.StringUtils;

/**
 * Wait quote for a party size. Only a quote with a token lets the party get in line; without one
 * the message tells why.
 */
public class WaitTime extends BaseEntity {

    @SerializedName("token")
    private String token;

    @SerializedName("quoted_time")
    private String quotedWaitTime;

    @SerializedName("message")
    private String message;

    public String getToken() {
        return token;
    }

    public boolean isTokenValid() {
        return !StringUtils.isEmpty(token);
    }

    public String getQuotedWaitTime() {
        return quotedWaitTime;
    }

    public String getMessage() {
        return message;
    }
}
