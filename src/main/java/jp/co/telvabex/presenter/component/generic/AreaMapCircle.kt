/*
 * Contract for a map circle: the latitude and longitude of its centre, and a radius.
 */
package jp.co.telvabex.presenter.component.generic

interface AreaMapCircle {
    val latitude: Double
    val longitude: Double
    val radius: Double
}
