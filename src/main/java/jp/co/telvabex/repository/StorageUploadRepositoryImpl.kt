/*
 * Gets signed upload parameters from the app's API, then posts a JPEG to the returned URL as a
 * multipart form. fetchS3SignedUrl reads an access token from authRepo, sends an authorized GET
 * and parses the JSON. Its Data result feeds uploadImageToS3, so the two calls run in that order.
 * The upload sends the signed form fields plus the file on its own OkHttp client, without the
 * injected interceptor, and emits the object key with the body size.
 */
package jp.co.telvabex.repository

import android.graphics.Bitmap
import android.net.Uri
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.ApplicationError
import jp.co.telvabex.repository.webapi.HttpClient
import jp.co.telvabex.repository.webapi.HttpError
import jp.co.telvabex.repository.webapi.post.SignedUrlParamsApi
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.Pair

class StorageUploadRepositoryImpl(
    private val authRepo: AuthRepository = AuthRepositoryImpl(),
    private val interceptor: Interceptor? = null
) : StorageUploadRepository {

    override fun fetchS3SignedUrl(): Single<SignedUrlParamsApi.Get.Response> {
        // A throw inside Single.create reaches subscribers as onError, so a missing token fails
        // the Single rather than crashing.
        return Single.create<String> { emitter ->
            val accessToken = authRepo.accessToken() ?: throw ApplicationError.NoAccessToken
            emitter.onSuccess(accessToken)

        }.flatMap {
            val headers = listOf(HttpClient.bearerAuthorizationHeader(it))
            val httpClient = HttpClient.create(
                url = "https://app.example/api/v1/signed_url_params",
                headers = headers,
                interceptor = interceptor
            )
            // flatMap swaps the token Single for the HTTP call's Single, so the GET only starts
            // once a token exists.
            httpClient.get()
        }.map {
            // A response that fromJson cannot parse becomes ApplicationError.JsonParse.
            SignedUrlParamsApi.Get.fromJson(it.data) ?: throw ApplicationError.JsonParse
        }
    }

    override fun uploadImageToS3(signedUrlParams: SignedUrlParamsApi.Get.Response.Data?, imageBitmap: Bitmap?): Single<Pair<String, Double>> {
        return Single.create { emitter ->
            val url = signedUrlParams?.url ?: throw Error()
            val decodeUrl =  Uri.parse(url).buildUpon().build()

            // A fresh client is built for each upload and does not use the interceptor given to
            // the constructor.
            val client = OkHttpClient.Builder().build()
            val stream = ByteArrayOutputStream()
            // If imageBitmap is null, nothing is written and the file part is sent with zero
            // bytes.
            imageBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val byteArray = stream.toByteArray()
            val imageData = byteArray.toRequestBody("image/jpg".toMediaType())
            // Only non-null signed fields become form parts, and the file is added after them,
            // since S3 POST uploads expect the file as the last field.
            val body = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                signedUrlParams.fields?.key?.let { addFormDataPart("key", it) }
                signedUrlParams.fields?.policy?.let { addFormDataPart("policy", it) }
                signedUrlParams.fields?.credential?.let { addFormDataPart("x-amz-credential", it) }
                signedUrlParams.fields?.algorithm?.let { addFormDataPart("x-amz-algorithm", it) }
                signedUrlParams.fields?.date?.let { addFormDataPart("x-amz-date", it) }
                signedUrlParams.fields?.signature?.let { addFormDataPart("x-amz-signature", it) }
                addFormDataPart("file", "image.jpg", imageData)
            }.build()

            val request = Request.Builder()
                .url(decodeUrl.toString())
                .header("Content-type", "multipart/form-data")
                .post(body)
                .build()

            try {
                // enqueue returns at once, and the emitter is completed later on OkHttp's callback
                // thread.
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        emitter.onError(e)
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        // A failure while reading the body is reported and ends the callback
                        // before any success is emitted.
                        val bytes = try {
                            response.body?.bytes() ?: ByteArray(0)
                        } catch (e: IOException) {
                            emitter.onError(e)
                            return
                        }
                        // The response is wrapped in HttpClient.Response only so its method,
                        // status, headers and body can be logged.
                        HttpClient.Response(
                            response.code,
                            response.headers.toList(),
                            bytes,
                            response.request.method,
                            response.request.url.toString()
                        ).apply {
                            Timber.d("$method $status ${this.url}")
                            headers.forEach {
                                Timber.d("header: ${it.first}: ${it.second}")
                            }
                            Timber.d("body: $data")

                            if (!response.isSuccessful) {
                                emitter.onError(HttpError.Response(response))
                            }

                            // If the signed fields carry no key, an empty string is emitted
                            // instead.
                            val key = signedUrlParams.fields?.key ?: ""
                            // This is the JPEG's byte count, not kilobytes, so a 2048-byte image
                            // yields 2048.0.
                            val kbyte = imageData.contentLength().toDouble()
                            emitter.onSuccess(Pair(key, kbyte))
                        }
                    }
                })
            }catch (e: Exception) {
                // This catches exceptions thrown while the call is being enqueued, not errors
                // reported later through the callback.
                emitter.onError(e)
            }
        }
    }

}
