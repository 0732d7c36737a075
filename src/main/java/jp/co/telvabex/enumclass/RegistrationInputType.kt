/*
 * Names the four registration inputs: birthday, gender, nickname, account ID.
 */
package jp.co.telvabex.enumclass

enum class RegistrationInputType {
    Birthday, Gender, Nickname, AccountId
}
