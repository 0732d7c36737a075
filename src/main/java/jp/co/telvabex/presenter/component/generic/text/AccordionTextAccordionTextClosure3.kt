/*
 * Logs the collapse flag passed from a toggle tap at debug level through Timber.
 */
package jp.co.telvabex.presenter.component.generic.text

import timber.log.Timber

// 開閉のタップをログ出力する
internal object AccordionTextAccordionTextClosure3 : (Boolean) -> Unit {
    override fun invoke(collapse: Boolean) = Timber.d("onTapCollapse $collapse")
}
