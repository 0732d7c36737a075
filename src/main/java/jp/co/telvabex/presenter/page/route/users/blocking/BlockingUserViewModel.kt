/*
 * Serves the blocked-users screen. It forwards list, delete and block-toggle requests to the user
 * use case, each as an RxJava Single. Errors go to an analytics log and then to the shared default
 * handler. Unlike the user page model, every call takes the target userId explicitly.
 */
package jp.co.telvabex.presenter.page.route.users.blocking

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import jp.co.telvabex.error.defaultErrorHandler
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.repository.webapi.mypage.BlocksApi
import jp.co.telvabex.repository.webapi.user.UserBlockApi
import jp.co.telvabex.usecase.FAUsecase
import jp.co.telvabex.usecase.FAUsecaseImpl
import jp.co.telvabex.usecase.LogEvent
import jp.co.telvabex.usecase.UserUsecase
import jp.co.telvabex.usecase.UserUsecaseImpl

class BlockingUserViewModel(
    private val userUsecase: UserUsecase = UserUsecaseImpl(),
    private val fAUsecase: FAUsecase = FAUsecaseImpl()
) : ViewModel() {

    /**
     * ブロックユーザーデータ取得
     */
    fun fetchBlockUsers(): Single<List<UserSummaryDataClass>> {
        return this.userUsecase.fetchBlockList()
    }

    /**
     * ブロックユーザー削除
     */
    fun deleteBlockingUser(userId: String): Single<BlocksApi.Delete.Response> {
        // This is distinct from toggleBlock: it returns the block-list delete response type, while
        // toggleBlock returns the user block toggle response.
        return this.userUsecase.deleteBlockingUser(userId)
    }

    /**
     * ユーザー ブロック操作
     */
    fun toggleBlock(userId: String): Single<UserBlockApi.Put.Response> {
        return this.userUsecase.toggleBlock(userId)
    }

    /**
     * エラーハンドレーション
     */
    fun handleError(t: Throwable) {

        // The exception is logged with its toString text before the default handler runs.
        fAUsecase.log(LogEvent.AppException(reason = t.toString()))

        defaultErrorHandler(t)

    }
}
