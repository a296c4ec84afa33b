package com.onesignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OneSignal push SDK (not served by any registry): postNotification parses the
 * notification JSON and keeps it in an in-memory outbox for each of its include_player_ids, in
 * place of sending it through OneSignal's server. Bad JSON is reported to the handler as failure.
 */
public class OneSignal {

    private static final Map<String, List<JSONObject>> outbox = new HashMap<>();

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static void postNotification(String json, PostNotificationResponseHandler handler) {
        JSONObject notification;
        try {
            notification = new JSONObject(json);
        } catch (JSONException e) {
            if (handler != null) {
                handler.onFailure(error(e.getMessage()));
            }
            return;
        }
        JSONArray players = notification.optJSONArray("include_player_ids");
        synchronized (outbox) {
            for (int i = 0; players != null && i < players.length(); i++) {
                String player = players.optString(i);
                List<JSONObject> list = outbox.get(player);
                if (list == null) {
                    list = new ArrayList<>();
                    outbox.put(player, list);
                }
                list.add(notification);
            }
        }
        if (handler != null) {
            handler.onSuccess(new JSONObject());
        }
    }

    private static JSONObject error(String message) {
        JSONObject response = new JSONObject();
        try {
            response.put("errors", new JSONArray().put(String.valueOf(message)));
        } catch (JSONException ignore) {
        }
        return response;
    }
}
