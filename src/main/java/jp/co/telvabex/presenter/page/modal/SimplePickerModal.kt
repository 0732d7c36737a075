/*
 * Renders picker entries in a white lazy list, with blank space at the top and bottom. Each entry
 * is a tappable 60dp row showing its title in a colour chosen by its type, and a tap reports the
 * entry's index through onTapItem.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass

// リスト項目としての余白用 Spacer
internal val SimplePickerModalLambda1: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

// リスト項目としての余白用 Spacer
internal val SimplePickerModalLambda2: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

@Composable
fun SimplePickerModal(
    contents: List<PickerModalContentsDataClass>,
    onTapItem: (Int) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        item {
            // The Spacer has no size of its own, so 8dp of vertical padding yields a 16dp gap.
            Spacer(Modifier.padding(vertical = 8.dp))
        }
        // Index counts within contents only, so the first entry reports 0 even though the top
        // spacer is list item 0.
        contents
            .forEachIndexed { index, content->
                item {
                    // Padding precedes clickable in the chain, so the 16dp start inset is not
                    // tappable.
                    Box(modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth()
                        .height(60.dp)
                        .clickable { onTapItem(index) }, contentAlignment = Alignment.CenterStart) {
                        Text(
                            content.title,
                            color = content.type.textColor(),
                            fontSize = 16.sp
                        )
                    }
                }
            }
        item {
            // Same sizing as the top spacer: 16dp on each side makes a 32dp gap.
            Spacer(Modifier.padding(vertical = 16.dp))
        }
    }
}
