/*
 * Title and warning type for a picker modal, Normal unless given.
 */
package jp.co.telvabex.model.dataclass.modal

import jp.co.telvabex.enumclass.WarningType

data class PickerModalContentsDataClass(
    val title: String,
    val type: WarningType = WarningType.Normal,
)
