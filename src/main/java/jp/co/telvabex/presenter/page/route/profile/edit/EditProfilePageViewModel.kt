/*
 * Backs the profile edit page by passing profile and area fetches through to the use cases,
 * deciding whether another area may be added, uploading a new icon and logging errors. The icon
 * upload is one chain: fetch a signed storage URL, upload the bitmap to it, then put the returned
 * id and size into a profile update. Each call returns a Single that does nothing until the caller
 * subscribes.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.AWSStorageDataClass
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.model.dataclass.generic.UserInfoDataClass
import jp.co.telvabex.repository.webapi.mypage.ProfileApi
import jp.co.telvabex.usecase.AreaUsecase
import jp.co.telvabex.usecase.AreaUsecaseImpl
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.ProfileUsecase
import jp.co.telvabex.usecase.ProfileUsecaseImpl
import jp.co.telvabex.usecase.StorageUploadUsecase
import jp.co.telvabex.usecase.StorageUploadUsecaseImpl

class EditProfilePageViewModel(
    // Usecase
    private val areaUsecase: AreaUsecase = AreaUsecaseImpl(),
    private val profileUsecase: ProfileUsecase = ProfileUsecaseImpl(),
    private val storageUploadUsecase: StorageUploadUsecase = StorageUploadUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
    ): ViewModel() {

    // 写真の取得方法
    val choicesForImageSource: List<Pair<String, String>> = listOf(
        "camera" to "写真を撮る",
        "gallery" to "写真を選択する")

    // プロフィールを取得
    fun fetchProfile(): Single<UserInfoDataClass> {
        return profileUsecase.fetchProfile()
    }

    // エリア関連
    fun fetchAreas(): Single<List<AreaDataClass>> {
        return areaUsecase.fetchAreas()
    }

    /**
     * Compares the count already held against the use case's upper limit. With a limit of 3, a
     * count of 2 gives true and a count of 3 gives false. The default of 0 gives true whenever the
     * limit is above zero.
     */
    fun enableAddArea(havingNumberOfArea: Int = 0): Boolean {
        return havingNumberOfArea < areaUsecase.upperLimitNumberOfArea()
    }

    // Icon upload
    fun uploadIcon(bitmap: Bitmap?): Single<UserInfoDataClass> {
        // Single.create turns the thrown Error into an error signal for the subscriber, so with no
        // bitmap no URL is fetched and nothing is uploaded.
        if (bitmap == null) return Single.create { throw Error() }
        return storageUploadUsecase
            .fetchS3SignedUrl()
            .flatMap { data -> storageUploadUsecase.uploadImageToS3(data, bitmap) }
            .flatMap {
                // The upload result is used as a pair: first becomes the stored id and second
                // becomes the size. File name and MIME type are fixed, whatever bitmap was given.
                val signed: AWSStorageDataClass = AWSStorageDataClass(
                    id = it.first,
                    storage = "public_storage",
                    metadata = AWSStorageDataClass.MetaData(
                        size = it.second.toDouble(),
                        filename = "image.jpg",
                        mimeType = "image/jpg"))
                // The request carries only the image, so the update changes the icon alone.
                val request = ProfileApi.Put.Request(
                    user = ProfileApi.Put.Request.Data(image = ProfileApi.Put.Request.Data.ImageData(signed)))
                profileUsecase.updateProfile(request)
            }
    }

    // Error
    fun handleError(t: Throwable) {
        // The failure is logged first and then passed to the shared default handler.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))
        defaultErrorHandler(t)
    }
}
