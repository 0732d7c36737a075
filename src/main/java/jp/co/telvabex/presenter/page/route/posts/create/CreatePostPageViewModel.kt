/*
 * Holds the post screen's logic behind a few use cases, with default implementations that can be
 * replaced through the constructor. Screen closures call validate and errorMessage before
 * createPost, and send failures to handleError. Image upload fetches a signed URL first and then
 * uploads the bitmap in one Single chain.
 */
package jp.co.telvabex.presenter.page.route.posts.create

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.PostError
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.usecase.PostUsecase
import jp.co.telvabex.usecase.PostUsecaseImpl
import jp.co.telvabex.usecase.StorageUploadUsecase
import jp.co.telvabex.usecase.StorageUploadUsecaseImpl

/**
 * 投稿画面ViewModel
 * */
@Suppress("FunctionName")
class CreatePostPageViewModel(
    val lat: Double?,
    val lng: Double?,
    private val storageUploadUsecase: StorageUploadUsecase = StorageUploadUsecaseImpl(),
    private val postUsecase: PostUsecase = PostUsecaseImpl(),
    private val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl(),
) : ViewModel() {

    /**
     * 投稿文入力の文字数上限
     * */
    val maxLengthOfCaption = postUsecase.maxLengthOfCaption()

    /**
     * 写真選択モーダルの表示内容
     * */
    val choicesForModal: List<Pair<String, String>> = listOf(
        "camera" to "写真を撮る",
        "gallery" to "写真を選択する",
        "delete" to "この写真を削除する",
    )

    /**
     * バリデーションのエラー発生時のエラーメッセージ変換
     * */
    val errorMessage: (Throwable) -> String = { t ->
        when (t) {
            // Errors are matched by equality with these PostError cases; any other error shows the
            // generic "error" text.
            PostError.ValidateCreation.NoImage -> "画像を選択してください"
            PostError.ValidateCreation.CaptionEmpty -> "投稿内容を入力してください"
            PostError.ValidateCreation.CategoryEmpty -> "カテゴリを選択してください"
            else -> "error"
        }
    }

    /**
     * 入力バリデーション
     * */
    fun validate(data: PostsApi.Post.Request.Data): List<Error> {
        // An empty list means the data passed; the submit closure shows only the first error.
        return postUsecase.validate(data)
    }

    /**
     * 画像アップロードの準備：signedURLを取得して画像をアップロードする
     * */
    fun prepareForUploadImage(imageBitmap: Bitmap): Single<Pair<String, Double>> {
        // flatMap starts the upload only after the signed URL arrives, so if fetching the URL
        // fails the upload is skipped and that error reaches the subscriber.
        return storageUploadUsecase.fetchS3SignedUrl().flatMap {
            storageUploadUsecase.uploadImageToS3(it, imageBitmap)
        }
    }

    /**
     * 投稿処理
     * */
    fun createPost(request: PostsApi.Post.Request): Single<PostsApi.Post.Response> {
        return postUsecase.createPost(request)
    }

    /**
     * metapsのイベントを記録する
     * */
    fun trackPosterEvent(event: AnalyticsEvent.Poster) {
        metapsAnalyticsUsecase.trackPosterEvent(
            event = event,
        )
    }

    /**
     * エラー発生時の処理
     * */
    fun handleError(t: Throwable) {
        // The error is logged as its toString text before the shared default handler runs, so the
        // log is written even if that handler throws.
        fAUsecase.log(
            event = LogEvent.AppException(
                reason = t.toString()
            )
        )
        defaultErrorHandler(t)
    }
}
