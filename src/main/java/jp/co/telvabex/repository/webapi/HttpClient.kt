/*
 * Wraps OkHttp so that each JSON API call becomes an RxJava Single. The create method rewrites the
 * host of the given URL to baseUrl. The constructor builds one OkHttpClient with the optional
 * interceptor and a logger that redacts the Authorization header. Each of get, post, put and
 * delete builds a request with the default headers followed by the instance headers. It creates
 * the Call at once and stores it in call for cancel, but enqueues it only when the Single is
 * subscribed. The callback reads the whole body, logs it, and emits a Response for 2xx codes or an
 * HttpError.Response otherwise.
 */
package jp.co.telvabex.repository.webapi

import android.net.Uri
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * The constructor is private, so every instance goes through create and gets its host rewritten;
 * url then stays fixed for the instance, and headers apply to every request it sends.
 */
class HttpClient private constructor(
    val url: String,
    val headers: List<Pair<String, String>>? = null,
    timeout: Long? = null,
    interceptor: Interceptor? = null
) {
    /**
     * Built once in init and shared by every request of this instance, so the interceptor, timeout
     * and logger hold for all verbs.
     */
    private val client: OkHttpClient

    /**
     * Fully buffered result: the body is already read into bytes, so it stays usable after OkHttp
     * closes the response; method and url come from response.request, not from this instance's
     * fields.
     */
    class Response(
        val status: Int,
        val headers: List<Pair<String, String>>,
        val bytes: ByteArray,
        val method: String,
        val url: String
    ) {
        /**
         * Decoded with the platform default charset, UTF-8 on Android, anew on each read.
         */
        val data: String get() = String(bytes)
    }

    /**
     * Holds only the most recently created call; each verb method replaces it when called, before
     * anything subscribes, so cancel reaches just the latest request.
     */
    var call: Call? = null
    private val JSON = "application/json; charset=utf-8".toMediaType()

    init {
        val builder = OkHttpClient.Builder()
        if (interceptor != null) {
            // Added before the logger, so it runs first; an interceptor that answers without
            // calling proceed, such as JsonMockInterceptor, keeps the logger and the network from
            // ever seeing the request.
            builder.addInterceptor(interceptor)
        }
        if (timeout != null) {
            // Only the connect timeout changes, in seconds; read and write timeouts keep OkHttp's
            // defaults.
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
        }
        val logger = HttpLoggingInterceptor()
        // BASIC logs just the request line and the response status line with size, not headers or
        // bodies.
        logger.level = HttpLoggingInterceptor.Level.BASIC
        // keep the bearer token out of the logs
        logger.redactHeader("Authorization")
        builder.addInterceptor(logger)
        client = builder.build()
    }

    fun get(queryParams: List<Pair<String, String>>? = null): Single<Response> {
        val urlBuilder = Uri.parse(url).buildUpon()
        if (queryParams != null) {
            for (param in queryParams) {
                urlBuilder.appendQueryParameter(param.first, param.second)
            }
        }
        // Shadows the url property, so the request uses the built string while the property stays
        // unchanged for later calls.
        val url = urlBuilder.build().toString()
        val builder = Request.Builder().url(url)
        // header() replaces any earlier value of the same name, so instance headers, coming later,
        // override defaults: passing "Accept" to "text/plain" sends only text/plain. Null headers
        // add nothing.
        for (header in defaultRequestHeaders + (headers ?: emptyList())) {
            builder.header(header.first, header.second)
        }
        val request = builder.build()
        // The Call is created now, not on subscribe, so call points at it even if the Single is
        // never subscribed.
        val newCall = client.newCall(request)
        call = newCall
        // Nothing is sent until subscription; the callback runs on an OkHttp dispatcher thread, so
        // downstream code runs there unless the subscriber switches schedulers.
        return Single.create { emitter ->
            try {
                newCall.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val bytes = try {
                            // bytes() reads the entire body into memory and closes it; a missing
                            // body becomes an empty array. A read failure ends the Single with
                            // that IOException and builds no Response.
                            response.body?.bytes() ?: byteArrayOf()
                        } catch (e: IOException) {
                            Timber.e(e)
                            emitter.onError(e)
                            return
                        }
                        val res = Response(
                            response.code,
                            response.headers.toList(),
                            bytes,
                            response.request.method,
                            response.request.url.toString()
                        )
                        // These debug lines print every response header and the full body text,
                        // beyond what the BASIC logger shows.
                        Timber.d("${res.method} ${res.status} ${res.url}")
                        for (header in res.headers) {
                            Timber.d("header: ${header.first}: ${header.second}")
                        }
                        Timber.d("body: ${res.data}")
                        // isSuccessful means a code from 200 to 299; e.g. a 404 goes to onError
                        // with the OkHttp response and the bytes already read, since the body
                        // cannot be read a second time.
                        if (response.isSuccessful) {
                            emitter.onSuccess(res)
                        } else {
                            emitter.onError(HttpError.Response(response, bytes))
                        }
                    }

                    // Reached for connection failures, timeouts and calls stopped by cancel, all
                    // arriving as the IOException.
                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            } catch (e: Exception) {
                // enqueue throws if this Call was already enqueued, as on a second subscription to
                // the same Single; the catch reports that through the emitter instead of throwing
                // from subscribe.
                Timber.e(e)
                emitter.onError(e)
            }
        }
    }

    /**
     * Sends jsonEncoded as the body with the JSON media type, unchecked; the default empty string
     * sends a zero-length body. The response handling matches get.
     */
    fun post(jsonEncoded: String = ""): Single<Response> {
        // Parsing and rebuilding only normalizes the URL through Uri; POST, PUT and DELETE add no
        // query.
        val urlBuilder = Uri.parse(url).buildUpon()
        val url = urlBuilder.build().toString()
        val builder = Request.Builder().url(url)
        for (header in defaultRequestHeaders + (headers ?: emptyList())) {
            builder.header(header.first, header.second)
        }
        builder.post(jsonEncoded.toRequestBody(JSON))
        val request = builder.build()
        val newCall = client.newCall(request)
        call = newCall
        return Single.create { emitter ->
            try {
                newCall.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val bytes = try {
                            response.body?.bytes() ?: byteArrayOf()
                        } catch (e: IOException) {
                            Timber.e(e)
                            emitter.onError(e)
                            return
                        }
                        val res = Response(
                            response.code,
                            response.headers.toList(),
                            bytes,
                            response.request.method,
                            response.request.url.toString()
                        )
                        Timber.d("${res.method} ${res.status} ${res.url}")
                        for (header in res.headers) {
                            Timber.d("header: ${header.first}: ${header.second}")
                        }
                        Timber.d("body: ${res.data}")
                        if (response.isSuccessful) {
                            emitter.onSuccess(res)
                        } else {
                            emitter.onError(HttpError.Response(response, bytes))
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            } catch (e: Exception) {
                Timber.e(e)
                emitter.onError(e)
            }
        }
    }

    fun put(jsonEncoded: String): Single<Response> {
        val urlBuilder = Uri.parse(url).buildUpon()
        val url = urlBuilder.build().toString()
        val builder = Request.Builder().url(url)
        for (header in defaultRequestHeaders + (headers ?: emptyList())) {
            builder.header(header.first, header.second)
        }
        // Unlike post, the body has no default; an empty string still sends a zero-length PUT
        // body.
        builder.put(jsonEncoded.toRequestBody(JSON))
        val request = builder.build()
        val newCall = client.newCall(request)
        call = newCall
        return Single.create { emitter ->
            try {
                newCall.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val bytes = try {
                            response.body?.bytes() ?: byteArrayOf()
                        } catch (e: IOException) {
                            Timber.e(e)
                            emitter.onError(e)
                            return
                        }
                        val res = Response(
                            response.code,
                            response.headers.toList(),
                            bytes,
                            response.request.method,
                            response.request.url.toString()
                        )
                        Timber.d("${res.method} ${res.status} ${res.url}")
                        for (header in res.headers) {
                            Timber.d("header: ${header.first}: ${header.second}")
                        }
                        Timber.d("body: ${res.data}")
                        if (response.isSuccessful) {
                            emitter.onSuccess(res)
                        } else {
                            emitter.onError(HttpError.Response(response, bytes))
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            } catch (e: Exception) {
                Timber.e(e)
                emitter.onError(e)
            }
        }
    }

    fun delete(): Single<Response> {
        val urlBuilder = Uri.parse(url).buildUpon()
        val url = urlBuilder.build().toString()
        val builder = Request.Builder().url(url)
        for (header in defaultRequestHeaders + (headers ?: emptyList())) {
            builder.header(header.first, header.second)
        }
        // delete() with no argument sends a DELETE without a body.
        builder.delete()
        val request = builder.build()
        val newCall = client.newCall(request)
        call = newCall
        return Single.create { emitter ->
            try {
                newCall.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: okhttp3.Response) {
                        val bytes = try {
                            response.body?.bytes() ?: byteArrayOf()
                        } catch (e: IOException) {
                            Timber.e(e)
                            emitter.onError(e)
                            return
                        }
                        val res = Response(
                            response.code,
                            response.headers.toList(),
                            bytes,
                            response.request.method,
                            response.request.url.toString()
                        )
                        Timber.d("${res.method} ${res.status} ${res.url}")
                        for (header in res.headers) {
                            Timber.d("header: ${header.first}: ${header.second}")
                        }
                        Timber.d("body: ${res.data}")
                        if (response.isSuccessful) {
                            emitter.onSuccess(res)
                        } else {
                            emitter.onError(HttpError.Response(response, bytes))
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        Timber.e(e)
                        emitter.onError(e)
                    }
                })
            } catch (e: Exception) {
                Timber.e(e)
                emitter.onError(e)
            }
        }
    }

    /**
     * Cancels only the call from the latest verb method; that call's Single then ends through
     * onFailure with an IOException. Does nothing before any request was built.
     */
    fun cancel() {
        call?.cancel()
    }

    companion object {
        fun create(
            url: String,
            headers: List<Pair<String, String>>? = null,
            timeout: Long? = null,
            interceptor: Interceptor? = null
        ) =
            HttpClient(url.replace(Regex("^https://[^/]+\\.example"), baseUrl), headers, timeout, interceptor)

        // the placeholder hosts (*.example) all stand for the one API: its base URL is a setting
        var baseUrl: String = System.getProperty("loupe.api.url") ?: "http://127.0.0.1:8080"

        /**
         * Builds a pair for the headers list of create; the token goes in as given, with no
         * checks, and the logger set up in init redacts it.
         */
        fun bearerAuthorizationHeader(accessToken: String) = "Authorization" to "Bearer $accessToken"

        /**
         * Sent on every request, GET included, ahead of the instance headers, which can override
         * them by name.
         */
        private val defaultRequestHeaders = listOf(
            "Accept" to "application/json; charset=utf-8",
            "Content-type" to "application/json; charset=utf-8",
            "x-header-app-version-android" to "1.0.2"
        )

        /**
         * Returns the same shared list, typed as a read-only List.
         */
        fun getDefaultRequestHeaders() = defaultRequestHeaders
    }
}
