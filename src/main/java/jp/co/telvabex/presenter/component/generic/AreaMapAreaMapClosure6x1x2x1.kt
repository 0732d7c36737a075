/*
 * A marker click handler that passes an Int tag to onMarkerTap and skips a null tag. It returns
 * false, which leaves the map's default click handling in place.
 */
package jp.co.telvabex.presenter.component.generic

import com.google.android.gms.maps.model.Marker

internal class AreaMapAreaMapClosure6x1x2x1(
    private val onMarkerTap: (Int) -> Unit,
): (Marker) -> Boolean {
    override fun invoke(clicked: Marker): Boolean {
        (clicked.tag as Int?)?.let(onMarkerTap)
        return false
    }
}
