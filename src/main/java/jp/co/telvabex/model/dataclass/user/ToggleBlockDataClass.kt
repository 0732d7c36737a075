/*
 * Wraps a single optional message, which decodes to null when the JSON lacks it.
 */
package jp.co.telvabex.model.dataclass.user

data class ToggleBlockDataClass(
    val message: String?
)
