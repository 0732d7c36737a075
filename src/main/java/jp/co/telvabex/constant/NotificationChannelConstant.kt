/*
 * Holds the ID, name and description strings for an Android notification channel.
 */
package jp.co.telvabex.constant

const val CHANNEL_ID = "loupe notification channel"
const val CHANNEL_NAME = "notification channel name"
const val CHANNEL_DESC = "notification channel description"
