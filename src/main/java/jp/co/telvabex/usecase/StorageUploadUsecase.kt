/*
 * Describes a two-step image upload: fetch signed URL parameters first, then pass them with a
 * bitmap to the upload, which emits a String and Double pair.
 */
package jp.co.telvabex.usecase

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.webapi.post.SignedUrlParamsApi
import kotlin.Pair

interface StorageUploadUsecase {

    // S3署名付きURLを取得するAPIへのリクエスト処理
    fun fetchS3SignedUrl(): Single<SignedUrlParamsApi.Get.Response.Data>

    // S3の画像保存用バケットへの画像アップロード処理
    fun uploadImageToS3(
        signedUrlParams: SignedUrlParamsApi.Get.Response.Data,
        imageBitmap: Bitmap
    ): Single<Pair<String, Double>>
}
