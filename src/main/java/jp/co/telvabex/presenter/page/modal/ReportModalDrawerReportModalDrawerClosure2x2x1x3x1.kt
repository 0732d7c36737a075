/*
 * Callback taking a String that stores it as the state's detail, clearing any earlier error
 * message first.
 */
package jp.co.telvabex.presenter.page.modal

internal class ReportModalDrawerReportModalDrawerClosure2x2x1x3x1(
    private val state: ReportModalState
) : (String) -> Unit {
    override fun invoke(detail: String) {
        state.errorMessage = ""
        state.detail = detail
    }
}
