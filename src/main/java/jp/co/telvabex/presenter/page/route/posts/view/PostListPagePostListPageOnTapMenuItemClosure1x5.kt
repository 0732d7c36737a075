/*
 * A composable that opens the user-report drawer. Cancel goes to a shared handler, and report goes
 * to a handler built here from the captured state, view model, disposable and menu type.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.runtime.Composable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.presenter.page.modal.ReportModalDrawer
import jp.co.telvabex.presenter.page.modal.ReportType

internal class PostListPagePostListPageOnTapMenuItemClosure1x5(
    private val state: State,
    private val viewModel: PostListPageViewModel,
    private val disposable: CompositeDisposable,
    private val menuType: PostMenuType
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ReportModalDrawer(
            reportType = ReportType.User,
            onTapCancel = PostListPagePostListPageOnTapMenuItemClosure1x5x1,
            onTapReport = PostListPagePostListPageOnTapMenuItemClosure1x5x2(state, viewModel, disposable, menuType),
            loading = state.loading
        )
    }
}
