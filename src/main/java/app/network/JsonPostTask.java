package app.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import callback.TaskCallback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the fields of its parameter map, all but "targetUrl", as a form to the map's "targetUrl".
 * The handler turns the response body into the result; a result of null, an error status or an
 * exception calls onTaskFailed, anything else onTaskCompleted, both on the main thread.
 * With an image set, the form is sent as multipart with the image as a JPEG file part "image",
 * written to a file in the cache folder first.
 */
public class JsonPostTask extends AsyncTask<HashMap<String, String>, Void, Serializable> {

    /** Turns a response body into the task's result; null means the request failed. */
    public interface ResponseHandler {
        /**
         * Runs on the background thread. A thrown exception or a null return both end in
         * onTaskFailed.
         */
        Serializable handleResponse(String body) throws Exception;
    }

    /**
     * The PHP backend's base URL. It is read again whenever a task is made, so callers, who make
     * the task before they build the target URL, follow the backend setting.
     */
    public static String BASE_URL = BackendType.PHP.getBaseUrl();

    /**
     * One client is shared by all tasks, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final ResponseHandler handler;
    private final TaskCallback callback;
    private final File cacheDir;

    /**
     * Set before execute; it is read on the background thread.
     */
    public Bitmap image;

    public JsonPostTask(ResponseHandler handler, TaskCallback callback) {
        this(handler, callback, null);
    }

    public JsonPostTask(ResponseHandler handler, TaskCallback callback, File cacheDir) {
        this.handler = handler;
        this.callback = callback;
        this.cacheDir = cacheDir;
        BASE_URL = BackendType.PHP.getBaseUrl();
    }

    @SafeVarargs
    @Override
    protected final Serializable doInBackground(HashMap<String, String>... params) {
        // Only the first map is read.
        HashMap<String, String> fields = params[0];
        File upload = null;
        try {
            RequestBody body;
            if (image != null) {
                // With no cacheDir, createTempFile uses the default temporary-file directory. The
                // random name keeps concurrent uploads apart.
                upload = File.createTempFile("upload", ".jpg", cacheDir);
                try (FileOutputStream out = new FileOutputStream(upload)) {
                    // JPEG quality 90 of 100.
                    image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // "targetUrl" is the address, not a field. Null values are left out of the
                    // form rather than sent.
                    if (!"targetUrl".equals(field.getKey()) && field.getValue() != null) {
                        multipart.addFormDataPart(field.getKey(), field.getValue());
                    }
                }
                // The part's file name is the temporary file's name, for example "upload123.jpg".
                multipart.addFormDataPart("image", upload.getName(),
                        RequestBody.create(upload, MediaType.get("image/jpeg")));
                body = multipart.build();
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (!"targetUrl".equals(field.getKey()) && field.getValue() != null) {
                        form.add(field.getKey(), field.getValue());
                    }
                }
                body = form.build();
            }
            // A missing or malformed targetUrl makes url() throw. The catch below turns that into
            // a failure.
            Request request = new Request.Builder().url(fields.get("targetUrl")).post(body).build();
            // Closing the response releases its connection.
            try (Response response = client.newCall(request).execute()) {
                // Any non-2xx status fails without calling the handler.
                if (!response.isSuccessful()) {
                    return null;
                }
                return handler.handleResponse(response.body().string());
            }
        } catch (Exception e) {
            Log.e("JsonPostTask", "request failed", e);
            return null;
        } finally {
            // The temporary file is deleted on every outcome, and only after the body has been
            // sent.
            if (upload != null) {
                upload.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Serializable result) {
        // Null means failure, so a handler cannot report success with a null result.
        if (result != null) {
            callback.onTaskCompleted(result);
        } else {
            callback.onTaskFailed();
        }
    }
}
