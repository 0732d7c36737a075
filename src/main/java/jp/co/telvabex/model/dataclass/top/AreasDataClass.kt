/*
 * Shapes the areas response as an optional message and an optional list of areas.
 */
package jp.co.telvabex.model.dataclass.top

import jp.co.telvabex.model.dataclass.generic.AreaDataClass

data class AreasDataClass(
    val message: String?,
    val data: Data?
) {
    data class Data(
        val areas: List<AreaDataClass>?
    )
}
