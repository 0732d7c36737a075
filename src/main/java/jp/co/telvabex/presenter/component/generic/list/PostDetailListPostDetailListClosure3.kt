/*
 * User-tap callback that only logs the received user ID at Timber debug level.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostDetailListPostDetailListClosure3 : (String) -> Unit {
    override fun invoke(userId: String) {
        Timber.d("PostDetailList onTapUser user_id: $userId")
    }

}
