/*
 * Submit handler for the user report: it sets state.loading, sends the report for
 * state.selectedUserId, and on success stores the captured menuType in state.menuType; failures go
 * to viewModel.handleError.
 */
package jp.co.telvabex.presenter.page.route.posts.view

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.constant.PostMenuType
import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.repository.webapi.user.UserReportApi

internal class PostListPagePostListPageOnTapMenuItemClosure1x5x2(
    private val state: State,
    private val viewModel: PostListPageViewModel,
    private val disposable: CompositeDisposable,
    private val menuType: PostMenuType
) : (ReportDataClass) -> Unit {
    override fun invoke(report: ReportDataClass) {
        state.loading = true

        val request = UserReportApi.Post.Request(report)
        // doOnEvent clears loading on both success and error, before either callback runs; addTo
        // ties the request to the shared CompositeDisposable, so disposing that composite cancels
        // it.
        viewModel
            .reportPostUser(state.selectedUserId, request)
            .doOnEvent { _, _ ->
                state.loading = false
            }
            .subscribe(
                {
                    state.menuType = menuType
                },
                {
                    viewModel.handleError(it)
                }
            )
            .addTo(disposable)
    }
}
