/*
 * Maps a tapped character offset to the stored hashtag and URL ranges, and passes the substring of
 * each range that contains it to the matching callback.
 */
package jp.co.telvabex.presenter.component.generic.text

// タップ位置を含むハッシュタグ・URL の文字列を通知する
internal class AccordionTextAccordionTextClosure4x3(
    private val hashtagRanges: List<IntRange>,
    private val urlRanges: List<IntRange>,
    private val onTapHashTag: (String) -> Unit,
    private val text: String,
    private val onTapUrl: (String) -> Unit,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // Overlap is not checked: every range that contains the offset fires, with hashtags before
        // URLs.
        hashtagRanges.forEach {
            if (it.contains(offset)) {
                // substring(IntRange) includes the end index, so range 3..7 yields five
                // characters, and every range must lie within text.
                onTapHashTag(text.substring(it))
            }
        }
        urlRanges.forEach {
            if (it.contains(offset)) {
                onTapUrl(text.substring(it))
            }
        }
    }
}
