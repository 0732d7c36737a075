/*
 * Implements the upload contract by handing both steps to storageUploadRepo and routing each
 * resulting Single through authRepo.executeOperationWithTokenRefresh before returning it. Both
 * Singles are lazy, so no request starts until the caller subscribes.
 */
package jp.co.telvabex.usecase

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.repository.AuthRepository
import jp.co.telvabex.repository.AuthRepositoryImpl
import jp.co.telvabex.repository.StorageUploadRepository
import jp.co.telvabex.repository.StorageUploadRepositoryImpl
import jp.co.telvabex.repository.webapi.post.SignedUrlParamsApi
import kotlin.Pair

class StorageUploadUsecaseImpl(
    private val storageUploadRepo: StorageUploadRepository = StorageUploadRepositoryImpl(),
    private val authRepo: AuthRepository = AuthRepositoryImpl()
) : StorageUploadUsecase {

    override fun fetchS3SignedUrl(): Single<SignedUrlParamsApi.Get.Response.Data> {
        val fetchRes = storageUploadRepo.fetchS3SignedUrl().map {
            // A null data field fails the Single with a plain Error, not the ApplicationError the
            // search use case throws.
            return@map it.data ?: throw Error()
        }
        return authRepo.executeOperationWithTokenRefresh(fetchRes)
    }

    override fun uploadImageToS3(
        signedUrlParams: SignedUrlParamsApi.Get.Response.Data,
        imageBitmap: Bitmap
    ): Single<Pair<String, Double>> {
        val uploadRes = storageUploadRepo.uploadImageToS3(
            signedUrlParams,
            imageBitmap
        )
        // The repository's String and Double pair passes through unchanged; only the wrapping
        // through authRepo is added.
        return authRepo.executeOperationWithTokenRefresh(uploadRes)
    }
}
