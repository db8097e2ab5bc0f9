package com.zennomex.pushlibrary;

import com.zennomex.baselibrary.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push that carries data instead of a notification: type (e.g. "SYSTEM"), body naming what
 * happened (e.g. "APP_MESSAGE_RECALL") and extra, a JSON text with its details.
 */
public class PassThroughMessage {

    private final String type;
    private final String body;
    private final String extra;

    public PassThroughMessage(String type, String body, String extra) {
        this.type = type;
        this.body = body;
        this.extra = extra;
    }

    /**
     * The recall of a channel message, or null without a message id.
     */
    public static PassThroughMessage createRecallPassThroughMessage(String messageId) {
        if (StringUtils.isEmpty(messageId)) {
            return null;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("messageId", messageId);
        } catch (JSONException e) {
            return null;
        }
        return new PassThroughMessage("SYSTEM", "APP_MESSAGE_RECALL", extra.toString());
    }

    public String getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public String getExtra() {
        return extra;
    }
}
