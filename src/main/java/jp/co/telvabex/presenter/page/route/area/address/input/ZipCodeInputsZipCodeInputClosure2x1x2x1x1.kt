/*
 * A keyboard action callback that drops focus from the currently focused element when the action
 * key fires.
 */
package jp.co.telvabex.presenter.page.route.area.address.input

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

/**
 * キーボードのアクション時にフォーカスをクリアさせる
 *
 * @property focusManager フォーカスを管理するクラス
 */
class ZipCodeInputsZipCodeInputClosure2x1x2x1x1(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // The action scope is ignored; only the focus manager is touched.
        focusManager.clearFocus()
    }
}
