/*
 * Multiplies by density and truncates, so 10 at density 2.75 gives 27.
 */
package jp.co.telvabex.util.extension

import androidx.compose.ui.unit.Density

fun Int.calcDp(density: Density): Int {
    return (density.density * this).toInt()
}
