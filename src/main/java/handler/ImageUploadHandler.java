package handler;

import org.json.JSONObject;

import java.io.Serializable;

import app.network.JsonPostTask;

/**
 * Reads a status answer, {"status": true}, into Boolean.TRUE; a false status is a failure.
 */
public class ImageUploadHandler implements JsonPostTask.ResponseHandler {

    @Override
    public Serializable handleResponse(String body) throws Exception {
        // optBoolean gives false when "status" is missing or not a boolean, so that case fails as
        // well.
        return new JSONObject(body).optBoolean("status") ? Boolean.TRUE : null;
    }
}
