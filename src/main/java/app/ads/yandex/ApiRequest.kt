/*
 * Sends one backend request and turns its outcome into one callback. send() starts a coroutine on
 * the IO dispatcher and hands the request to postRequest, while fetch enqueues an OkHttp call,
 * suspends until it answers, then picks onSuccess or onError and posts it to the main looper.
 * Every request starts from one shared static client, which httpClient adapts with the request's
 * own timeouts.
 */
package app.ads.yandex

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * One call to the app's backend: the action (the last part of the URL), its body, and the
 * callbacks. A 2xx answer reaches onSuccess as ResponseResult(true, json); any other answer reaches
 * onError as ResponseResult(false, json), and a failed connection reaches onError as the
 * IOException. Callbacks run on the main thread.
 */
class ApiRequest() {
    var action: String? = null
    var body: RequestBody? = null
    var onSuccess: ((Any?) -> Unit)? = null
    var onError: ((Any?) -> Unit)? = null
    var connectTimeout: Long = 10L
    var readTimeout: Long = 10L

    constructor(init: ApiRequest.() -> Unit) : this() {
        init()
    }

    /**
     * Copies references only, so the body and callbacks stay shared with other.
     */
    constructor(other: ApiRequest) : this() {
        action = other.action
        body = other.body
        onSuccess = other.onSuccess
        onError = other.onError
        connectTimeout = other.connectTimeout
        readTimeout = other.readTimeout
    }

    /**
     * A client built with newBuilder shares the base client's connection pool and dispatcher and
     * changes only the two timeouts, given in seconds.
     */
    fun httpClient(): OkHttpClient = client.newBuilder()
        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
        .readTimeout(readTimeout, TimeUnit.SECONDS)
        .build()

    /** POSTs the request off the main thread. */
    fun send() {
        CoroutineScope(Dispatchers.IO).launch { postRequest(this@ApiRequest) }
    }

    suspend fun send(client: OkHttpClient, request: Request) {
        fetch(this, client, request)
    }

    companion object {
        private val client = OkHttpClient()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The backend's base URL; the system property `backend.baseUrl` replaces the default. */
        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("backend.baseUrl") ?: "https://backend.example/api/v1/"

        @JvmStatic
        suspend fun fetch(apiRequest: ApiRequest, client: OkHttpClient?, request: Request?) {
            val call = client!!.newCall(request!!)
            // Suspends until the call answers; cancelling the coroutine cancels the call.
            val outcome: Any = suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // A cancelled call also fails here, but its coroutine is already
                        // cancelled, so it is not resumed.
                        if (!call.isCanceled()) continuation.resume(e)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val result = try {
                            response.use {
                                val text = it.body?.string().orEmpty()
                                val json = try {
                                    // A blank or non-JSON body becomes an empty object, so an HTML
                                    // error page still yields ResponseResult(false, {}).
                                    if (text.isBlank()) JSONObject() else JSONObject(text)
                                } catch (_: JSONException) {
                                    JSONObject()
                                }
                                ResponseResult(it.isSuccessful, json)
                            }
                        } catch (e: IOException) {
                            // Reading the body can fail after the headers arrived; that
                            // IOException becomes the outcome and goes to onError.
                            e
                        }
                        continuation.resume(result)
                    }
                })
            }
            // For example, a 404 with a JSON body and a timeout's IOException both go to onError;
            // only a 2xx ResponseResult picks onSuccess.
            val callback = if (outcome is ResponseResult && outcome.success) apiRequest.onSuccess else apiRequest.onError
            // With no callback set for that outcome, the outcome is dropped.
            if (callback != null) mainHandler.post { callback(outcome) }
        }
    }
}
