/*
 * Draws one settings row: an icon chosen from the given SettingsType, a single-line title, and a
 * divider underneath. Tapping the row passes its type to onTap, which by default only writes a
 * debug log. When the caller's modifier has no size-like element, a fixed row height is added.
 */
package jp.co.telvabex.presenter.page.route.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.enumclass.SettingsType
import jp.co.telvabex.enumclass.resourceId
import timber.log.Timber

@Composable
fun SettingsListCell(
    type: SettingsType,
    title: String,
    modifier: Modifier = Modifier,
    onTap: ((settingsType: SettingsType) -> Unit) = { Timber.d("onTapSettingsListCell${it}") }
) {
    // サイズ系のModifierが無ければ高さを補う
    val sizeModifier: Modifier =
        if (modifier.any {
                // The check reads each modifier element's toString text, so any element whose text
                // contains "Size", "Fill" or "Weight" counts as sizing, even one that only sets
                // width.
                it
                    .toString()
                    .contains("Size") || it
                    .toString()
                    .contains("Fill") || it
                    .toString()
                    .contains("Weight")
            }
        ) {
            modifier
        } else {
            // Only reached when no element matched; the 100dp height goes after the caller's
            // modifiers.
            modifier.height(100.dp)
        }

    // Only the Row is clickable, so the divider below is not a tap target. The icon takes 0.4 of
    // the row height, which is 40dp at the default 100dp height.
    Column {
        // セルの中身
        Row(
            modifier = sizeModifier
                .fillMaxWidth()
                .clickable {
                    // Passing the cell's own type lets one handler serve every cell in a list.
                    onTap(type)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // アイコン画像
            Image(
                painter = painterResource(id = type.resourceId()),
                modifier = Modifier
                    .fillMaxHeight(0.4f)
                    .padding(horizontal = 15.dp)
                    .aspectRatio(1f),
                contentDescription = "アイコン"
            )
            // タイトル
            Text(
                text = title,
                color = Color(0xFF333333),
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // The 10dp horizontal padding insets the 1dp line from both edges of the full width.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 10.dp),
            color = Color(0xFFCCCCCC)
        )
    }
}
