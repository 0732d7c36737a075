/*
 * Holds a Japanese toast text saying that the user does not exist.
 */
package jp.co.telvabex.constant

const val noUserToastText = "ユーザーが存在しません。"
