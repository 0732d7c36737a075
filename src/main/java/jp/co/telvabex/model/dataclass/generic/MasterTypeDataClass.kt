/*
 * Plain id, label and integer value, each nullable and null by default.
 */
package jp.co.telvabex.model.dataclass.generic

data class MasterTypeDataClass(
    val id: String? = null,
    val label: String? = null,
    val value: Int? = null
)
