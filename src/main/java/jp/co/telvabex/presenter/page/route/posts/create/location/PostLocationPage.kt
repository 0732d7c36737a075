/*
 * Composable screen for picking a post location on a map of areas. A fixed pin sits at the centre
 * of the map, so the camera target is the chosen point. One saveable State object is shared by the
 * load effect, the area pulldown, the map callbacks and the post button. On entry, the areas and
 * the selected area id are read from the view model; the camera jumps to that area unless restored
 * state says the map had already loaded. Every Rx subscription goes into one CompositeDisposable,
 * which is disposed when the page leaves composition.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.R
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.error.AreaError
import jp.co.telvabex.model.entity.AreaEntity
import jp.co.telvabex.presenter.component.generic.AreaMap
import jp.co.telvabex.presenter.component.generic.ModalPulldown
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.asOptional
import jp.co.telvabex.util.handleAuthedMemberAction

import timber.log.Timber

/**
 * Builds the page State through rememberSaveable with State.saver, keyed on areas, postButtonType
 * and isMapLoaded. PostLocationPage calls it with defaults only, so the keys stay constant and the
 * saver restores the object after recreation.
 */
@Composable
private fun rememberState(
    areas: List<AreaEntity> = emptyList(),
    selectedAreaId: Int? = null,
    postButtonType: PostButtonType = PostButtonType.Post,
    isMapLoaded: Boolean = false,
    memberType: MemberType? = null,
): State = rememberSaveable(areas, postButtonType, isMapLoaded, saver = State.saver) {
    State(areas, selectedAreaId, postButtonType, isMapLoaded, memberType)
}

@Composable
fun PostLocationPage(
    navController: NavController,
    scaffoldPadding: PaddingValues? = null,
    viewModel: PostLocationPageViewModel = viewModel(),
) {
    val state = rememberState()
    val disposable = remember { CompositeDisposable() }
    // Saveable camera that starts at DefaultLatLng with zoom 12.5 and no tilt or bearing until an
    // area is chosen.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        CameraPositionState().apply {
            position = CameraPosition(DefaultLatLng, 12.5f, 0f, 0f)
        }
    }
    // The constant key makes this run once each time the page enters composition.
    LaunchedEffect(true) {
        if (state.isMapLoaded) {
            // The map loaded before the state was saved, so only the list and selection are
            // refreshed and the camera stays where the saver put it.
            viewModel.readAreaEntities().subscribe({ list ->
                state.areas = list
                state.selectedAreaId = viewModel.selectedAreaId()
            }, { viewModel.handleError(it) }).addTo(disposable)
        } else {
            // 選択中エリアの位置へカメラを移動する
            viewModel.readAreaEntities()
                .map {
                    state.areas = it
                    state.selectedAreaId = viewModel.selectedAreaId()
                    // Looks up the first area whose id equals the view model's selected id,
                    // wrapped so that a miss can pass through map.
                    it.firstOrNull { area -> area.id == viewModel.selectedAreaId() }.asOptional()
                }.observeOn(AndroidSchedulers.mainThread()).map {
                    // A missing area or a null latLng throws NothingSelected into handleError,
                    // which skips both the camera move and the button update.
                    it.value?.latLng ?: throw AreaError.NothingSelected
                }.doOnSuccess {
                    cameraPositionState.move(CameraUpdateFactory.newLatLng(it))
                }.subscribe({
                    state.postButtonType = PostButtonType.Post
                }, { viewModel.handleError(it) }).addTo(disposable)
        }
        // Runs in both branches. A failure is only logged, which leaves memberType null.
        viewModel.fetchMemberType().subscribe(
            { state.memberType = it },
            { Timber.e(it) }
        ).addTo(disposable)
    }
    // Disposes all subscriptions together when the page leaves composition.
    DisposableEffect(true) {
        onDispose {
            disposable.dispose()
        }
    }
    // Once set, a restored page takes the refresh-only branch above.
    val onMapLoaded = remember(state) {
        {
            state.isMapLoaded = true
        }
    }
    // Selection is stored first. The camera then moves to the last area with that id. If latitude
    // or longitude is null, return@let skips the move, so picking id 3 with a null longitude
    // selects 3 but leaves the camera still.
    val onChangeArea: (Int) -> Unit = { selectedId: Int ->
        state.selectedAreaId = selectedId
        state.areas.lastOrNull { it.id == selectedId }?.let {
            cameraPositionState.move(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        it.latitude ?: return@let,
                        it.longitude ?: return@let,
                    )
                )
            )
        }
    }
    val onTapAddArea = {
        handleAuthedMemberAction(
            navController,
            disposable,
            action = PostLocationPagePostLocationPageOnTapAddAreaClosure1x1,
        )
    }
    // Logs the engagement event, then asks the global store to open a bottom drawer built from the
    // state and the two callbacks above.
    val onTapAreaPulldown = {
        viewModel.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementSelectAreaPostLocationSetting)
        store.dispatch(
            Action.ExpandModalBottomDrawer(
                { PostLocationPagePostLocationPageOnTapAreaPulldownClosure1x1(
                    state,
                    onChangeArea,
                    onTapAddArea,
                )() },
            ),
        )
    }
    // Wrapped in a lambda so memberType is read at call time, after the fetch may have finished. A
    // null or any other type gives false.
    val shouldSkipLocationCheck = remember(state) {
        { listOf(MemberType.SPECIALIST, MemberType.PROREPORTER, MemberType.MANAGER).contains(state.memberType) }
    }
    Scaffold(
        modifier = if (scaffoldPadding != null) {
            Modifier.padding(scaffoldPadding)
        } else {
            Modifier
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
        ) {
            AreaMap(
                circles = state.areas.filter { it.id == state.selectedAreaId }.mapNotNull { it.circle() },
                cameraPositionState = cameraPositionState,
                onMapLoaded = onMapLoaded,
                onCameraMove = PostLocationPagePostLocationPageClosure3x1x3(
                    shouldSkipLocationCheck,
                    state,
                    cameraPositionState,
                    viewModel,
                ),
            )
            IconButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 40.dp),
                enabled = state.postButtonType == PostButtonType.Post,
                onClick = PostLocationPagePostLocationPageClosure3x1x4(cameraPositionState, navController),
                content = { PostLocationPagePostLocationPageClosure3x1x5(state)() },
            )
            // The back arrow appears only when there is a screen to return to.
            if (navController.previousBackStackEntry != null) {
                Column(
                    modifier = Modifier.align(Alignment.TopStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Spacer(modifier = Modifier.width(10.dp))
                        Image(
                            painter = painterResource(com.zendesk.sdk.R.drawable.material_ic_keyboard_arrow_previous_black_24dp),
                            contentDescription = "arrowImage",
                            modifier = Modifier
                                .size(35.dp)
                                .clickable(onClick = PostLocationPagePostLocationPageClosure3x1x6x1x1(navController)),
                        )
                    }
                }
            }
            ModalPulldown(
                selectedItemName = viewModel.getAreaName(state.areas.firstOrNull { it.id == state.selectedAreaId }),
                onTap = onTapAreaPulldown,
                modifier = Modifier
                    .width(112.dp)
                    .align(Alignment.TopCenter)
                    .padding(top = 8.dp),
            )
            // This pin stays centred over the map and marks the camera target as the location
            // being chosen.
            Image(
                painter = painterResource(R.drawable.ico_pin_area),
                contentDescription = "areaPinIcon",
                modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.Center),
            )
        }
    }
}
