/*
 * Holds a non-null latitude, longitude and radius for an AreaMapCircle, read and written as JSON
 * by the adapter.
 */
package jp.co.telvabex.model.dataclass.generic

import jp.co.telvabex.presenter.component.generic.AreaMapCircle

data class AreaMapCircleDataClass(
    override val latitude: Double,
    override val longitude: Double,
    override val radius: Double
) : AreaMapCircle
