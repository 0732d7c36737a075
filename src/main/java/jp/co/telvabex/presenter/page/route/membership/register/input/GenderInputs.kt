/*
 * Shows four gender options as a two-by-two grid of radio label buttons, followed by a centred
 * note saying the choice is not shown on the profile. Each button takes one fixed index of
 * genderTypes, so the list needs at least four entries or indexing throws. A button is marked
 * selected when its pair's first value equals genderKey. Tapping a button passes that whole pair
 * to onClick, and the caller updates genderKey.
 */
package jp.co.telvabex.presenter.page.route.membership.register.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.presenter.component.generic.button.RadioLabelButton
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * 性別入力コンポーネント
 * @param genderTypes 性別種別
 * @param genderKey 現在の性別種別キー
 * @param onClick 性別選択コールバック
 */
@Composable
fun GenderInputs(
    genderTypes: List<Pair<String, String>>,
    genderKey: String?,
    onClick: (Pair<String, String>) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first row holds entries 0 and 1, and the second row holds entries 2 and 3.
        // SpaceEvenly spreads the two 104dp buttons across the full width with equal gaps.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // A null genderKey matches no key, so no button is selected. If two pairs share a
            // first value, both show as selected. remember keeps the same lambda across
            // recompositions until onClick changes.
            RadioLabelButton(
                item = genderTypes[0],
                modifier = Modifier.width(104.dp),
                selected = genderTypes[0].first == genderKey,
                onClick = remember(onClick) { { onClick(genderTypes[0]) } }
            )
            RadioLabelButton(
                item = genderTypes[1],
                modifier = Modifier.width(104.dp),
                selected = genderTypes[1].first == genderKey,
                onClick = remember(onClick) { { onClick(genderTypes[1]) } }
            )
        }
        // The space above the second row is 26dp, and the space above the note is 23dp.
        Spacer(modifier = Modifier.height(26.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            RadioLabelButton(
                item = genderTypes[2],
                modifier = Modifier.width(104.dp),
                selected = genderTypes[2].first == genderKey,
                onClick = remember(onClick) { { onClick(genderTypes[2]) } }
            )
            RadioLabelButton(
                item = genderTypes[3],
                modifier = Modifier.width(104.dp),
                selected = genderTypes[3].first == genderKey,
                onClick = remember(onClick) { { onClick(genderTypes[3]) } }
            )
        }
        Spacer(modifier = Modifier.height(23.dp))
        // This inner Column only centres the note horizontally. The outer Column keeps start
        // alignment.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "※プロフィールには公開されません。",
                color = TextBlack03,
                fontSize = 12.sp
            )
        }
    }
}
