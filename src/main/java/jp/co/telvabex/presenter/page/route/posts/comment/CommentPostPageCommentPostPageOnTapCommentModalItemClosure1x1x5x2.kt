/*
 * Handles a report reason picked for a comment. It closes the drawer and sets loading, then sends
 * the report for state.selectedCommentId through the view model. On success it sets alertType to
 * Report, which the alert closures turn into the report notice, and errors go to the view model's
 * handleError.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.repository.webapi.post_detail.PostCommentReportApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

internal class CommentPostPageCommentPostPageOnTapCommentModalItemClosure1x1x5x2(
    private val state: State,
    private val viewModel: CommentPostPageViewModel,
    private val compositeDisposable: CompositeDisposable
) : (ReportDataClass) -> Unit {

    override fun invoke(report: ReportDataClass) {
        store.dispatch(Action.CloseModalBottomDrawer)
        state.loading = true
        // コメント報告
        val request = PostCommentReportApi.Post.Request(report)
        // doOnEvent runs when the call ends with either a result or an error, so loading is
        // cleared in both cases. Adding the subscription to compositeDisposable lets its owner
        // cancel it.
        viewModel.reportPostComment(state.selectedCommentId, request)
            .doOnEvent { _, _ -> state.loading = false }
            .subscribe(
                { state.alertType = AlertType.Report },
                { error -> viewModel.handleError(error) }
            )
            .addTo(compositeDisposable)
    }
}
