/*
 * Composable content for the post report drawer. Cancel closes the modal bottom drawer through the
 * global store. Submitting sets state.loading and sends the report for state.selectedPostId, read
 * at tap time. doOnEvent clears loading on both success and error, before either subscriber
 * callback runs. The subscription joins the shared CompositeDisposable, so disposing that
 * composite cancels a report still in flight.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import androidx.compose.runtime.Composable

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.presenter.page.modal.ReportModalDrawer
import jp.co.telvabex.presenter.page.modal.ReportType
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class PostListPagePostListPageOnTapMenuItemClosure1x4(
    private val state: State,
    private val viewModel: PostListPageViewModel,
    private val disposable: CompositeDisposable,
    private val menuType: PostMenuType
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ReportModalDrawer(
            reportType = ReportType.Post,
            onTapCancel = {
                store.dispatch(Action.CloseModalBottomDrawer)
            },
            onTapReport = { report: ReportDataClass ->
                state.loading = true

                val request = PostReportApi.Post.Request(report)
                viewModel
                    .reportPost(state.selectedPostId, request)
                    .doOnEvent { _, _ ->
                        state.loading = false
                    }
                    .subscribe(
                        {
                            // On success the captured menuType is stored in the field that the
                            // confirmation title and body composables compare against PostDelete.
                            state.menuType = menuType
                        },
                        {
                            // Failures are left to the view model's error handling, and menuType
                            // stays unchanged.
                            viewModel.handleError(it)
                        }
                    )
                    .addTo(disposable)
            },
            loading = state.loading
        )
    }
}
