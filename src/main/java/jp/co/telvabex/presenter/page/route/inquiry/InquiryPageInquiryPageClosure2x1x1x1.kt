/*
 * Handles a tap on annotated text at a character offset and, if the tap falls in a "question"
 * annotation, opens the Zendesk help center. That screen lists the articles of one fixed category,
 * and the contact-us button is hidden on the list and on any article opened from it.
 */
package jp.co.telvabex.presenter.page.route.inquiry

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.ViewArticleActivity

internal class InquiryPageInquiryPageClosure2x1x1x1(
    private val annotatedQuestionString: AnnotatedString,
    private val context: Context
) : Function1<Int, Unit> {
    /**
     * Start and end both equal the offset, so only annotations that cover that one character
     * match; a tap outside them gives an empty list and nothing opens.
     */
    override fun invoke(offset: Int) {
        // Open the help center for the FAQ category when the "question" link is tapped
        annotatedQuestionString
            .getStringAnnotations(tag = "question", start = offset, end = offset)
            .firstOrNull()?.let {
                // This article-view config is built first and passed to show, so articles opened
                // from the list also hide the contact-us button.
                val configuration = ViewArticleActivity.builder()
                    .withContactUsButtonVisible(false).config()
                HelpCenterActivity.builder()
                    .withArticlesForCategoryIds(4403819174809)
                    .withContactUsButtonVisible(false)
                    .show(context, configuration)
            }
    }
}
