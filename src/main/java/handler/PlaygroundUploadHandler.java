package handler;

import org.json.JSONObject;

import java.io.Serializable;

import app.network.JsonPostTask;

/**
 * Reads the answer to adding or updating a playground, {"status": true, "id": ...}, into the
 * playground's id as a String; a false status is a failure.
 */
public class PlaygroundUploadHandler implements JsonPostTask.ResponseHandler {

    @Override
    public Serializable handleResponse(String body) throws Exception {
        JSONObject answer = new JSONObject(body);
        // getString throws when "id" is missing, and the task reports that as a failure. A numeric
        // id comes back as its text.
        return answer.optBoolean("status") ? answer.getString("id") : null;
    }
}
