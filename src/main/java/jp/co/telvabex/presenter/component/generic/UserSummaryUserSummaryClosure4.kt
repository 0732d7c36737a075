/*
 * Only writes a fixed Timber debug log line when invoked.
 */
package jp.co.telvabex.presenter.component.generic

import timber.log.Timber

internal object UserSummaryUserSummaryClosure4 : () -> Unit {
    override fun invoke() {
        Timber.d("onTapEditProfile")
    }
}
