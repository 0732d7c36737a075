/*
 * Twelve settings entries; SettingsTypeKt maps each one to an icon.
 */
package jp.co.telvabex.enumclass

enum class SettingsType {
    Notify, Push, Privacy, Withdrawal, Block, VisibilityOff, Guide, Faq, PrivacyPolicy, UserPolicy, Company, Contact
}
