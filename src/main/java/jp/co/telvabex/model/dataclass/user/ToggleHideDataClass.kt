/*
 * Models a JSON object with a single optional message key.
 */
package jp.co.telvabex.model.dataclass.user

data class ToggleHideDataClass(
    val message: String?
)
