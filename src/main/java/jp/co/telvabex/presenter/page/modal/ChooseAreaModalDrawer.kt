/*
 * Shows an area-selection panel with a title and divider, one radio row per area, and an add-area
 * button when it is allowed. The current selection lives in a remembered State holder. That holder
 * is seeded once from the view model and updated on each tap, and every tap also writes the id
 * back to the view model and reports it through onChangeArea. The incoming areas list is copied
 * into the same holder whenever it changes, and a CompositeDisposable lives as long as the
 * composable does.
 */
package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.button.AreaAddButton
import jp.co.telvabex.presenter.component.generic.button.RadioLabelButton
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.TextBlack01

@Composable
private fun rememberState() = remember { State() }

@Composable
fun ChooseAreaModalDrawer(
    areas: List<AreaEntity?>,
    viewModel: ChooseAreaModalDrawerViewModel = viewModel(),
    onChangeArea: (Int) -> Unit = {},
    onTapAddArea: () -> Unit = {},
) {
    val state = rememberState()
    // Remembered so the same container survives recomposition and can be disposed by the effect
    // below.
    val disposable = remember { CompositeDisposable() }

    // The constant key makes this run once, when the drawer enters composition, so a later
    // recomposition does not reset the user's choice back to the view model's value.
    LaunchedEffect(key1 = true) {
        state.areaId = viewModel.areaId()
    }

    // Effects run after composition, so the rows drawn in the same pass still use the previous
    // list until this assigns the new one; passing a new list restarts it.
    LaunchedEffect(key1 = areas) {
        state.areas = areas
    }

    DisposableEffect(key1 = true) {
        onDispose {
            // Releases any subscriptions added to the container once the drawer leaves
            // composition.
            disposable.dispose()
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 16.dp)
            .background(Color.White)
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height((15.dp)))
            Text(
                text = "エリア選択",
                color = TextBlack01,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(
                Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height((2.dp))
                    .background(color = BorderLineColor)
            )
        }

        // A null entry still draws a row, with id 0 and an empty label.
        state.areas.map { area ->
            RadioLabelButton(
                item = Pair(area?.id ?: 0, area?.name ?: ""),
                selected = area?.id == state.areaId,
                onClick = {
                    (it.first as Int?)?.let { id ->
                        state.areaId = id
                        // The new id is set locally, stored through the view model and then
                        // reported, in that order.
                        viewModel.setAreaId(id)
                        onChangeArea(id)
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(60.dp)
                    .clickable {
                        // Does the same three updates as onClick, using the row's own entity, and
                        // skips null entries.
                        area?.let {
                            val id = it.id
                            state.areaId = id
                            viewModel.setAreaId(id)
                            onChangeArea(id)
                        }
                    }
            )
        }
        // Both the view model's count-based check and a non-empty list are needed, so with no
        // areas the button stays hidden whatever enableAddArea returns.
        if (viewModel.enableAddArea(state.areas.count()) && state.areas.isNotEmpty()) {
            Box(
                Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                AreaAddButton(onClick = onTapAddArea)
            }
        }
    }
}
