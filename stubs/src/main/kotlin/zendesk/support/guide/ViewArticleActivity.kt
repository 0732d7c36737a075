package zendesk.support.guide

/**
 * Stand-in for the Zendesk Support SDK's article screen settings (Guide), which no registry serves: the builder
 * members Loupe calls; HelpCenterActivity.Builder.show takes the configuration it makes.
 */
class ViewArticleActivity {
    class Configuration(val contactUsButtonVisible: Boolean)

    class Builder {
        private var contactUsButtonVisible = true

        fun withContactUsButtonVisible(visible: Boolean) = apply { contactUsButtonVisible = visible }

        fun config() = Configuration(contactUsButtonVisible)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
