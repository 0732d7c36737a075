/*
 * Declares the two-step image upload: first fetch signed upload parameters, then post a bitmap
 * with them, which yields the object key and the size of the upload.
 */
package jp.co.telvabex.repository

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.webapi.post.SignedUrlParamsApi
import kotlin.Pair

interface StorageUploadRepository {
    fun fetchS3SignedUrl(): Single<SignedUrlParamsApi.Get.Response>
    fun uploadImageToS3(signedUrlParams: SignedUrlParamsApi.Get.Response.Data?, imageBitmap: Bitmap?): Single<Pair<String, Double>>
}
