/*
 * Builds a zero-argument click callback that sends the post's id and the pager's page to
 * onTapImage, tying one post to one pager state.
 */
package jp.co.telvabex.presenter.component.generic.list

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@ExperimentalPagerApi
internal fun PostDetailListCellPostDetailListCellImageCarouselClosure2x1x1x1x1(
    onTapImage: (Int, Int) -> Unit,
    post: PostDetailListCellData,
    pagerState: PagerState
): () -> Unit {
    // currentPage is read when the lambda runs, not when it is built, so a tap made while page 3
    // is showing reports 3 even if page 0 was showing at creation.
    return { onTapImage(post.id, pagerState.currentPage) }
}
