/*
 * Send action: it stores viewModel.errorMessage(state) in state and starts a request only when
 * that message is empty. It then raises loading and, on success, sets doneSendInquiry; a failure
 * goes to viewModel.handleError.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

internal class InquiryPageInquiryPageClosure2x1x1x7(
    private val state: InquiryState,
    private val viewModel: InquiryPageViewModel,
    private val disposable: CompositeDisposable
) : Function0<Unit> {
    override fun invoke() {
        state.errorMessage = viewModel.errorMessage(state)
        // An empty string means validation passed; any other message stays in state and no request
        // is made.
        if (state.errorMessage == "") {
            state.loading = true
            // doOnEvent runs on success and on error, so loading always drops back to false; addTo
            // ties the subscription to the composite disposable for disposal.
            viewModel
                .sendInquiryRequest(state)
                .doOnEvent { _, _ -> state.loading = false }
                .subscribe({
                    state.doneSendInquiry = true
                }, {
                    viewModel.handleError(it)
                })
                .addTo(disposable)
        }
    }
}
