package jp.co.telvabex.presenter.page.route.posts.create

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.repository.webapi.top.PostsApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.categoryPosterEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * CreatePostPageのメイン処理：投稿処理(Submit)
 * */
class CreatePostPageCreatePostPageClosure4x2x4(
    private val saveableState: SaveableState,
    private val viewModel: CreatePostPageViewModel,
    private val state: State,
    private val disposable: CompositeDisposable,
    private val context: Context,
    private val scope: CoroutineScope,
    private val navController: NavController,
) : (() -> Unit) {
    override fun invoke() {
        // 入力内容のバリデーションチェック
        val request = PostsApi.Post.Request(saveableState.post)
        // If the request holds no post data, submit does nothing: no error message, no analytics
        // and no loading.
        val data = request.post ?: return
        val error = viewModel.validate(data)
        // Only the first error is shown, so with several problems the user fixes them one per tap.
        if (error.isNotEmpty()) {
            // エラーあり。メッセージを出して処理をやめる
            state.errorMessage = viewModel.errorMessage(error.first())
            return
        }

        // metapsログを送信
        viewModel.trackPosterEvent(AnalyticsEvent.Poster.PosterPost)
        // The extra category event uses only the first selected category; if the map has no entry
        // for it, only the general PosterPost event is sent.
        categoryPosterEvent[
            CategoryType.init(saveableState.post.categories?.firstOrNull())
        ]?.let { categoryEth ->
            viewModel.trackPosterEvent(categoryEth)
        }

        // ローディング
        store.dispatch(Action.SetLoading)

        // doOnEvent runs on both success and error after observeOn, so ClearLoading is dispatched
        // on the main thread whatever the outcome, and before the toast or the error handler.
        viewModel.createPost(request)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ ->
                // ローディングを解除する
                store.dispatch(Action.ClearLoading)
            }
            .subscribe(
                {
                    Toast.makeText(context, "投稿しました", Toast.LENGTH_LONG).show()

                    // タブのホーム画面に遷移する
                    scope.launch {
                        // popUpTo("launcher") removes the destinations above launcher from the
                        // back stack, so Back from home does not return to this form.
                        navController.navigate("tab/home") {
                            popUpTo("launcher")
                        }
                    }
                },
                { throwable ->
                    viewModel.handleError(throwable)
                },
            )
            .addTo(disposable)
    }
}
