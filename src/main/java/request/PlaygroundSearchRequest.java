package request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.Playground;
import app.network.JsonPostTask;

/**
 * Reads the playground search answer {"playgrounds": [...]} into an ArrayList of Playground. An
 * empty list counts as a failed search, which the screens answer with "no playgrounds found".
 */
public class PlaygroundSearchRequest implements JsonPostTask.ResponseHandler {

    @Override
    public Serializable handleResponse(String body) throws Exception {
        // getJSONArray throws when "playgrounds" is missing, which the task reports as a failure.
        JSONArray list = new JSONObject(body).getJSONArray("playgrounds");
        ArrayList<Playground> playgrounds = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            playgrounds.add(new Playground(list.getJSONObject(i)));
        }
        // Null sends the caller to onTaskFailed.
        return playgrounds.isEmpty() ? null : playgrounds;
    }
}
