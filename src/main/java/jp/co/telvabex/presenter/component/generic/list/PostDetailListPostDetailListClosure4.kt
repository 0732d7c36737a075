/*
 * Menu-tap callback that only logs the received post ID at Timber debug level.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostDetailListPostDetailListClosure4: (Int) -> Unit {
    override fun invoke(postId: Int) {
        Timber.d("PostDetailList onTapMenu post_id: $postId")
    }

}
