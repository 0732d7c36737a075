/*
 * Text-change callback that writes each new value to state.body.
 */
package jp.co.telvabex.presenter.page.route.inquiry

internal class InquiryPageInquiryPageClosure2x1x1x6x2x1(
    private val state: InquiryState
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        state.body = it
    }
}
