/*
 * Keyboard-action callback for the confirmation field that drops focus through the FocusManager;
 * the scope argument is ignored.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class InquiryPageInquiryPageClosure2x1x1x3x1(
    private val focusManager: FocusManager
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) = focusManager.clearFocus()
}
