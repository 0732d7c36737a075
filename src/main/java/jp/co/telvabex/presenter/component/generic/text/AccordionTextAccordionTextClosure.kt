/*
 * Logs the text of a tapped hashtag at debug level through Timber, and does nothing else.
 */
package jp.co.telvabex.presenter.component.generic.text

import timber.log.Timber

// ハッシュタグのタップをログ出力する
internal object AccordionTextAccordionTextClosure : (String) -> Unit {
    override fun invoke(text: String) = Timber.d("onTapHashTag text: $text")
}
