/*
 * Handles a report reason picked for the post itself. It closes the drawer and raises
 * state.loading, then sends a PostReportApi request for the page's post. On success it sets
 * alertType to Report so the alert text switches to the report notice. Failures are handed to the
 * view model's handleError.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.repository.webapi.post_detail.PostReportApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class CommentPostPageCommentPostPageOnTapPostModalItemClosure1x1x4x2(
    private val state: State,
    private val viewModel: CommentPostPageViewModel,
    private val compositeDisposable: CompositeDisposable
) : (ReportDataClass) -> Unit {

    override fun invoke(report: ReportDataClass) {
        store.dispatch(Action.CloseModalBottomDrawer)
        state.loading = true
        // 投稿報告
        val request = PostReportApi.Post.Request(report)
        // The post id comes from the view model, and a null id is sent as 0. Loading is reset on
        // both outcomes, before the success or error handler runs.
        viewModel
            .reportPost(postId = viewModel.id ?: 0, request)
            .doOnEvent { _, _ -> state.loading = false }
            .subscribe(
                { state.alertType = AlertType.Report },
                { viewModel.handleError(it) }
            )
            .addTo(compositeDisposable)
    }
}
