/*
 * Sends HTTP requests asynchronously through one OkHttp client built per ApiClient. Each public
 * method starts from newRequestBuilder for the shared headers, attaches a body and optionally an
 * auth header, enqueues the call and returns the Call so the caller can cancel it. Results reach
 * the caller only through the supplied Callback.
 */
package app.network

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ApiClient(type: BackendType){
    private val client: OkHttpClient = when(type) {
        BackendType.BFF -> OkHttpClient()
        BackendType.PHP -> OkHttpClient()
    }.newBuilder()
        .build()

    // Every request carries the app identification headers and a JSON content type
    private fun newRequestBuilder(url:String):Request.Builder{
        return Request.Builder()
            .header("X-App-Name", "Sample Android App")
            .header("X-Device-Type", "sample_android")
            .header("X-App-Version", "1.17.4")
            .header("content-type", "application/json")
            .url(url)
    }

    fun get(url: String, callback: Callback): Call{
        val request = newRequestBuilder(url).build()
        val call = client.newCall(request)
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads, so the
        // Callback fires later and off the calling thread.
        call.enqueue(callback)
        return call
    }

    fun postJson(url: String, authToken: String?, parameters: HashMap<String, String>, callback: Callback): Call {
        // Every value goes in as a JSON string, so {"age" to "5"} becomes {"age":"5"}, not a
        // number; an empty map sends {}.
        val json = JSONObject()
        for ((key, value) in parameters) {
            json.put(key, value)
        }
        val builder = newRequestBuilder(url)
        // A null token sends the request without the auth header rather than failing.
        if(authToken != null) {
            builder.header("x-auth-token", authToken)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.post(body)
        val request = builder.build()
        val call = client.newCall(request)
        call.enqueue(callback)
        return call
    }

    fun postForm(url: String, parameters: HashMap<String, String>, callback: Callback): Call {
        // FormBody URL-encodes each pair, so this body is sent as form data, not JSON.
        val formBuilder = FormBody.Builder()
        for ((key, value) in parameters) {
            formBuilder.add(key, value)
        }
        val form = formBuilder.build()
        val request = newRequestBuilder(url).post(form).build()
        val call = client.newCall(request)
        call.enqueue(callback)
        return call
    }

    /**
     * Builds the same body and headers as postJson but sends them with PUT.
     */
    fun putJson(url: String, authToken: String?, parameters: HashMap<String, String>, callback: Callback): Call {
        val json = JSONObject()
        for ((key, value) in parameters) {
            json.put(key, value)
        }
        val builder = newRequestBuilder(url)
        if(authToken != null) {
            builder.header("x-auth-token", authToken)
        }
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.put(body)
        val request = builder.build()

        val call = client.newCall(request)
        call.enqueue(callback)
        return call
    }

    companion object
}
