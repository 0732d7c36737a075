/*
 * Adapts onTapEntryPullDown to Function0, forwarding each call unchanged.
 */
package jp.co.telvabex.presenter.page.route.inquiry

internal class InquiryPageInquiryPageClosure2x1x1x4x1(private val onTapEntryPullDown: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onTapEntryPullDown.invoke()
    }
}
