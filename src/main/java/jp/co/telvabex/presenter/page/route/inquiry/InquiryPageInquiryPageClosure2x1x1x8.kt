/*
 * Composable content of the send button that chooses the disabled or enabled send image from
 * viewModel.validateInquiry(state) each time it composes.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import jp.co.telvabex.R
import jp.co.telvabex.error.UserError

internal class InquiryPageInquiryPageClosure2x1x1x8(
    private val viewModel: InquiryPageViewModel,
    private val state: InquiryState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The send button is shown disabled while a required field is empty
        Image(
            painter = painterResource(
                id = when (viewModel.validateInquiry(state)) {
                    // Only the email, entry and body empty-field errors pick the disabled image;
                    // every other result, including no error, picks btn_send. This changes only
                    // the picture and does not block taps, so a tap still runs validation through
                    // errorMessage.
                    UserError.ValidateInquiry.EmailEmpty, UserError.ValidateInquiry.EntryEmpty, UserError.ValidateInquiry.BodyEmpty ->
                        R.drawable.btn_send_disable
                    else -> R.drawable.btn_send
                }
            ),
            contentDescription = "sendButton"
        )
    }
}
