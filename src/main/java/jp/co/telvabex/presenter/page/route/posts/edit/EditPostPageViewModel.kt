/*
 * View model for editing a post identified by id, which forwards validation, image upload, update
 * and error logging to injected use cases and a repository. The page's closures read its caption
 * limit, modal choices and validation message mapping.
 */
package jp.co.telvabex.presenter.page.route.posts.edit

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.error.PostError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.PostRepository
import jp.co.telvabex.repository.PostRepositoryImpl
import jp.co.telvabex.repository.webapi.post_detail.PostApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.StorageUploadUsecase
import jp.co.telvabex.usecase.StorageUploadUsecaseImpl

class EditPostPageViewModel(
  val id: Int?,
  private val storageUploadUsecase: StorageUploadUsecase = StorageUploadUsecaseImpl(),
  private val postRepo: PostRepository = PostRepositoryImpl(),
  private val postUsecase: PostUsecase = PostUsecaseImpl(),
  private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {
  val maxLengthOfCaption = postUsecase.maxLengthOfCaption()
  /**
   * Each pair holds the key that the image source handler compares against and a label for the
   * picker; the last entry is styled as a warning.
   */
  val choisesForModal = listOf(
    "camera" to "写真を撮る",
    "gallery" to "写真を選択する",
    "delete" to "この写真を削除する"
  )
  /**
   * Maps the three known creation validation errors to user messages; any other throwable yields
   * the generic "error" string.
   */
  val validationMessage: (Throwable) -> String = {
    when (it) {
      PostError.ValidateCreation.NoImage -> "画像を選択してください"
      PostError.ValidateCreation.CaptionEmpty -> "投稿内容を入力してください"
      PostError.ValidateCreation.CategoryEmpty -> "カテゴリを選択してください"
      else -> "error"
    }
  }

  fun validate(data: PostApi.Put.Request.Data): List<Error> =
    postUsecase.validate(data)

  /**
   * Fetches a signed URL first and then uploads the bitmap with it, so the Single fails if either
   * step fails.
   */
  fun prepareForUploadImage(
    imageBitmap: Bitmap
  ): Single<Pair<String, Double>> =
    storageUploadUsecase
      .fetchS3SignedUrl()
      .flatMap { storageUploadUsecase.uploadImageToS3(it, imageBitmap) }

  /**
   * A null id is sent as 0.
   */
  fun updatePost(request: PostApi.Put.Request): Single<PostApi.Put.Response> =
    postUsecase.updatePost(id ?: 0, request)

  /**
   * Reads only the repository's cache and returns null when it has no entry for id.
   */
  fun getPost(): PostModel? = postRepo.cache[id]

  /**
   * Logs the exception text as an analytics event before handing it to the default handler.
   */
  fun handleError(t: Throwable) {
    fAUsecase.log(LogEvent.AppException(reason = t.toString()))
    defaultErrorHandler(t)
  }
}
