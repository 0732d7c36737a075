/*
 * Shows a map centred on the single post held by the view model, with area circles and nickname
 * display, plus a back button and an open button. On first composition the effect copies the post
 * into the remembered State, moves the camera to the post's coordinates and then subscribes to the
 * area list, storing the resulting circles. AreaMap draws from that State, and marker taps flip
 * its nickname flag. The open button's handler is built from the navController, the shared
 * CompositeDisposable, the model, the state and the URI handler.
 */
package jp.co.telvabex.presenter.page.route.posts.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.telvabex.R
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.presenter.component.generic.AreaMap
import jp.co.telvabex.ui.theme.LightColor
import timber.log.Timber

/**
 * Created once per call site and kept across recompositions, so the effect, the tap handler and
 * the map all read and write one instance.
 */
@Composable
private fun rememberState() = remember { State() }

/**
 * ガイド表示
 *
 */
@Composable
fun PostGuidePage(
    navController: NavController,
    model: PostGuidePageViewModel = viewModel(),
    values: PaddingValues? = null,
) {
    val state = rememberState()
    // Starts at DefaultLatLng at zoom 12.5; the effect below moves it to the post at the same
    // zoom.
    val cameraPositionState = rememberCameraPositionState {
        this.position = CameraPosition(DefaultLatLng, 12.5f, 0f, 0f)
    }
    // Holds the area subscription and is also passed to the open button's handler, so both share
    // one container.
    val disposable = remember { CompositeDisposable() }

    // A constant key makes this run once when the page enters composition, not on recomposition.
    LaunchedEffect(true) {
        state.post = model.post
        // A post with no id, or no post at all, gives a focused id of 0.
        state.focusedPostId = state.post?.id ?: 0
        try {
            // A null post, latitude or longitude throws here; the catch logs it and pops back.
            // Area loading below still runs in that case.
            val lat = state.post?.latitude ?: throw IllegalStateException()
            val lng = state.post?.longitude ?: throw IllegalStateException()
            val latLng = LatLng(lat, lng)
            val cameraUpdate =
                CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 12.5f, 0f, 0f))
            cameraPositionState.move(cameraUpdate)
        } catch (e: Exception) {
            Timber.e(e)
            navController.popBackStack()
        }

        // Areas whose circle() returns null are dropped. Errors go to model.handleError.
        model.readAreas()
            .subscribe(
                { areas -> state.circles = areas.mapNotNull { it.circle() } },
                { throwable -> model.handleError(throwable) }
            )
            .addTo(disposable)
    }

    // Keyed on state, so the same lambda is kept across recompositions. The marker id is ignored,
    // and any tap toggles the nickname.
    val onMarkerTap = remember(state) {
        { _: Int -> state.isShowingNickname = !state.isShowingNickname }
    }

    // The caller's padding is applied only when values is non-null.
    Scaffold(modifier = values?.let { Modifier.padding(it) } ?: Modifier) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .background(LightColor),
            contentAlignment = Alignment.TopStart
        ) {
            AreaMap(
                modifier = Modifier.fillMaxSize(),
                initialPosition = LatLng(state.post?.latitude ?: DefaultLatLng.latitude, state.post?.longitude ?: DefaultLatLng.longitude),
                markerList = model.createMarkers(state.post, state.focusedPostId),
                circles = state.circles,
                focusedPostId = state.focusedPostId,
                isShowingNickname = state.isShowingNickname,
                nickName = state.post?.userNickname.orEmpty(),
                onMarkerTap = onMarkerTap,
                cameraPositionState = cameraPositionState,
            )

            // 戻るボタン
            IconButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 10.dp, top = 16.dp),
                onClick = PostGuidePagePostGuidePageClosure2x1x1(navController),
            ) {
                Icon(painterResource(R.drawable.ic_back_arrow), contentDescription = null)
            }

            // 開くボタン
            val uriHandler = LocalUriHandler.current
            IconButton(
                onClick = PostGuidePagePostGuidePageClosure2x1x2(navController, disposable, model, state, uriHandler),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 48.5.dp)
                    .heightIn(50.dp)
            ) {
                Text(
                    stringResource(R.string.action_open),
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold, color = MaterialTheme.colors.primary)
                )
            }
        }
    }
}
