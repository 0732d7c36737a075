/*
 * Supplies composable content for a user report drawer. Cancel only closes the drawer. Report
 * closes it, turns on loading and posts the report for the view model's user id. On success it
 * shows the Report alert, and on failure it passes the error to the view model.
 */
package jp.co.telvabex.presenter.page.route.users

import androidx.compose.runtime.Composable

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.model.dataclass.generic.ReportDataClass
import jp.co.telvabex.presenter.page.modal.ReportModalDrawer
import jp.co.telvabex.presenter.page.modal.ReportType
import jp.co.telvabex.repository.webapi.user.UserReportApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

/**
 * doOnEvent clears loading on both success and error before the subscriber runs. A null userId
 * falls back to an empty id. The drawer's loading argument is read from state each time this
 * content composes.
 */
internal fun UserPageUserPageOnTapModalItemClosure1x3(
  state: State,
  viewModel: UserPageViewModel,
  compositeDisposable: CompositeDisposable,
): @Composable () -> Unit = {
  ReportModalDrawer(
    reportType = ReportType.User,
    onTapCancel = {
      store.dispatch(Action.CloseModalBottomDrawer)
    },
    onTapReport = { report: ReportDataClass ->
      store.dispatch(Action.CloseModalBottomDrawer)
      state.loading = true
      viewModel.reportPostUser(
        viewModel.userId ?: "",
        UserReportApi.Post.Request(report)
      )
        .doOnEvent { _, _ -> state.loading = false }
        .subscribe(
          { state.alertType = UserAlertType.Report },
          { viewModel.handleError(it) },
        )
        .addTo(compositeDisposable)
    },
    loading = state.loading,
  )
}
