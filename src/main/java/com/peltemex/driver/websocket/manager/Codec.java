package com.peltemex.driver.websocket.manager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltemex.driver.models.LocalPushModel;
import com.peltemex.driver.websocket.response.ChildResponse;
import com.peltemex.driver.websocket.response.Response;

/**
 * Decodes the text frames WsManager receives. Requests are encoded by WsManager itself (Gson of
 * Request).
 */
public class Codec {
    private static final Gson GSON = new Gson();

    private Codec() {
    }

    /**
     * Frame {uid, resp_event, seq_id, action, resp}. resp may come as a JSON object or array, or as
     * a string holding JSON; either way Response.resp gets the JSON text.
     */
    public static Response decoder(String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        JsonElement resp = frame.get("resp");
        if (resp != null && (resp.isJsonObject() || resp.isJsonArray())) {
            frame.addProperty("resp", resp.toString());
        }
        return GSON.fromJson(frame, Response.class);
    }

    /**
     * The resp of a reply: {code, msg, data}.
     */
    public static ChildResponse decoderChildResp(String resp) {
        ChildResponse childResponse = GSON.fromJson(resp, ChildResponse.class);
        // A reply without resp is treated as an unknown failure, not as success.
        return childResponse != null ? childResponse : new ChildResponse();
    }

    /**
     * The resp of a local push (resp_event 30): {push_type, push_title, push_desc, push_data, ...}.
     * fastjson matches the snake_case keys to the model's fields.
     */
    public static LocalPushModel decoderLocalPush(String message) {
        return JSON.parseObject(message, LocalPushModel.class);
    }
}
