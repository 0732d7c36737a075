/*
 * Holds fixed map marker data: id, latitude, longitude, and nullable resourceId and hasBatch, all
 * read-only.
 */
package jp.co.telvabex.presenter.page.screen

import jp.co.telvabex.presenter.component.generic.AreaMapMarker

class AreaMapMarkerImpl(
    override val id: Int,
    override val latitude: Double,
    override val longitude: Double,
    override val resourceId: Int?,
    override val hasBatch: Boolean?
) : AreaMapMarker
