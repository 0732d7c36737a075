/*
 * Image-tap callback that only logs the post ID and current page number at Timber debug level.
 */
package jp.co.telvabex.presenter.component.generic.list

import timber.log.Timber

internal object PostDetailListPostDetailListClosure5 : (Int, Int) -> Unit {
    override fun invoke(postId: Int, currentPage: Int) {
        Timber.d("onTapImage post_id: $postId currentPage: $currentPage")
    }

}
