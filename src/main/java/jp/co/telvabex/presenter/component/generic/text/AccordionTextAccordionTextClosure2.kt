/*
 * Logs the text of a tapped URL at debug level through Timber, and does nothing else.
 */
package jp.co.telvabex.presenter.component.generic.text

import timber.log.Timber

// URL のタップをログ出力する
internal object AccordionTextAccordionTextClosure2 : (String) -> Unit {
    override fun invoke(text: String) = Timber.d("onTapUrl text: $text")
}
