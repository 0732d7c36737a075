/*
 * Maps each settings entry to a drawable resource ID with an exhaustive when, so a new
 * SettingsType case will not compile until it gets an icon here.
 */
@file:JvmName("SettingsTypeKt")

package jp.co.telvabex.enumclass

import jp.co.telvabex.R

fun SettingsType.resourceId(): Int = when (this) {
    SettingsType.Notify -> R.drawable.ico_notify
    SettingsType.Push -> R.drawable.ico_push
    SettingsType.Privacy -> R.drawable.ico_privacy
    SettingsType.Withdrawal -> R.drawable.ico_privacy
    SettingsType.Block -> R.drawable.ico_block
    SettingsType.VisibilityOff -> R.drawable.ico_visibility_off
    SettingsType.Guide -> R.drawable.ico_guide
    SettingsType.Faq -> R.drawable.ico_faq
    SettingsType.PrivacyPolicy -> R.drawable.ico_privacypolicy
    SettingsType.UserPolicy -> R.drawable.ico_userpolicy
    SettingsType.Company -> R.drawable.ico_company
    SettingsType.Contact -> R.drawable.ico_contact
}
