/*
 * Shows the post report drawer. Dismissing it only closes it. Submitting closes it, turns on
 * loading and sends the report for the selected post. On success, menuType is written into the
 * saved state; errors go to viewModel.handleError.
 */
package jp.co.telvabex.presenter.page.route.tab.home

import androidx.compose.runtime.Composable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.presenter.page.modal.ReportModalDrawer
import jp.co.telvabex.presenter.page.modal.ReportType
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class HomeTopPageHomeTopPageOnTapMenuItemClosure1x4(
    private val state: HomeTopState,
    private val viewModel: HomeTopPageViewModel,
    private val disposables: CompositeDisposable,
    private val savableState: HomeTopSavableState,
    private val menuType: PostMenuType
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ReportModalDrawer(
            ReportType.Post,
            { store.dispatch(Action.CloseModalBottomDrawer) },
            { report ->
                store.dispatch(Action.CloseModalBottomDrawer)
                // Set before the request so the drawer, which is passed state.loading, shows the
                // pending call. doOnEvent clears it again on both success and error.
                state.loading = true

                val request = PostReportApi.Post.Request(report)
                // When no post is selected, the id falls back to 0 and the report is still sent.
                val id = state.selectedPost?.id ?: 0
                viewModel.reportPost(id, request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> state.loading = false }
                    .subscribe(
                        { savableState.menuType = menuType },
                        { viewModel.handleError(it) }
                    )
                    .addTo(disposables)
            },
            state.loading
        )
    }

}
