package zendesk.support.guide

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Stand-in for the Zendesk Support SDK's help centre screen (Guide), which no registry serves: the builder members
 * Loupe calls. show() starts this plain activity (declared in the app manifest) with the chosen FAQ categories as
 * extras; it shows an empty screen where Zendesk would list the articles.
 */
class HelpCenterActivity : Activity() {
    class Builder {
        private var categoryIds = longArrayOf()
        private var contactUsButtonVisible = true

        fun withArticlesForCategoryIds(vararg ids: Long) = apply { categoryIds = ids }

        fun withContactUsButtonVisible(visible: Boolean) = apply { contactUsButtonVisible = visible }

        fun show(context: Context, vararg configurations: ViewArticleActivity.Configuration) {
            context.startActivity(
                Intent(context, HelpCenterActivity::class.java)
                    .putExtra("category_ids", categoryIds)
                    .putExtra("contact_us_button_visible", contactUsButtonVisible)
                    .putExtra("article_contact_us_button_visible", configurations.all { it.contactUsButtonVisible })
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
