/*
 * Contract for a map marker: its id, its position, an optional icon resource and a nullable batch
 * flag.
 */
package jp.co.telvabex.presenter.component.generic

interface AreaMapMarker {
    val id: Int
    val latitude: Double
    val longitude: Double
    val resourceId: Int?
    val hasBatch: Boolean?
}
