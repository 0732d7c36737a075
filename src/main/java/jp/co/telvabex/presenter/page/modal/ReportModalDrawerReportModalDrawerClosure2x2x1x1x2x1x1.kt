/*
 * Callback that blanks the state's error message and selects the index it was constructed with.
 */
package jp.co.telvabex.presenter.page.modal

internal class ReportModalDrawerReportModalDrawerClosure2x2x1x1x2x1x1(
    private val state: ReportModalState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        state.errorMessage = ""
        state.selectedIndex = index
    }
}
