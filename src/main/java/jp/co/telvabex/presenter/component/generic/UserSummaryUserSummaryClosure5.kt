/*
 * Only writes the received url into a Timber debug log line.
 */
package jp.co.telvabex.presenter.component.generic

import timber.log.Timber

internal object UserSummaryUserSummaryClosure5 : (String) -> Unit {
    override fun invoke(url: String) {
        Timber.d("onTapUrl:$url")
    }
}
