/*
 * Holds shared toast text saying the user does not exist.
 */
@file:JvmName("ErrorTextKt")

package jp.co.telvabex.error

val noUserToastText = "ユーザーが存在しません。"
