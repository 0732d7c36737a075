/*
 * Shows the second step of setting up an area, where the user names it, checks its postal address
 * and picks a radius on a map, then sends the edited data to the view model to register. The
 * incoming area is copied once into a remembered State object. The name field and the radius
 * slider each replace state.area with an edited copy, and the map circle and the kilometre labels
 * redraw from that copy. The confirm button passes the State, the page-owned CompositeDisposable,
 * the coroutine scope and the NavController to registerArea, and any validation message it sets is
 * read back from State under the name field.
 */
package jp.co.telvabex.presenter.page.route.area.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.co.telvabex.R
import jp.co.telvabex.constant.DefaultLatLng
import jp.co.telvabex.enumclass.RadiusType
import jp.co.telvabex.model.dataclass.generic.AreaDataClass
import jp.co.telvabex.presenter.component.generic.AreaMap
import jp.co.telvabex.presenter.component.generic.label.MandatoryLabel
import jp.co.telvabex.presenter.component.style.defaultInputStyle
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.ui.theme.TextRed

import kotlin.collections.listOfNotNull
import kotlin.math.ceil

@Composable
fun AreaConfirmPage(
    navController: NavController,
    area: AreaDataClass?,
    viewModel: AreaConfirmPageViewModel = viewModel(),
    scaffoldPadding: PaddingValues? = null
) {
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // The area is copied with defaults before it is stored: a null radius becomes the rawValue of
    // its RadiusType as an Int, and a null name becomes an empty string. A null area leaves
    // state.area null, and the name and radius edits below then have nothing to copy.
    // rememberState runs only on first composition, so a later, different area argument does not
    // reach the state.
    val state = rememberState(area?.copy(radius = area.radius ?: RadiusType.init(area.radiusType).rawValue.toInt(), name = area.name ?: ""))
    // The page owns this disposable for its whole time on screen and hands it to registerArea, so
    // subscriptions made there are tied to the page's lifetime.
    val compositeDisposable = remember {
        CompositeDisposable()
    }
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = TextBlack01,
        disabledTextColor = Color.Transparent,
        backgroundColor = Color.White,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )

    // The key is the constant true, so the effect is set up once and its onDispose runs only when
    // the page leaves composition, disposing every subscription added to compositeDisposable.
    DisposableEffect(true) {
        onDispose {
            compositeDisposable.dispose()
        }
    }

    // Outer padding from a host Scaffold is applied only when the caller supplies it.
    Scaffold(modifier = if (scaffoldPadding != null) Modifier.padding(scaffoldPadding) else Modifier, backgroundColor = LightColor)
    {
        Column(modifier = Modifier.padding(it).padding(horizontal = 16.dp)) {
            // The form takes 85% of the height and scrolls on its own, leaving the rest for the
            // confirm button below. The click handler clears focus, so tapping outside the text
            // field hides the keyboard.
            Column(modifier = Modifier.fillMaxHeight(0.85f).verticalScroll(rememberScrollState()).clickable(
                onClick = { focusManager.clearFocus() }
            )) {
                Spacer(modifier = Modifier.height(30.dp))
                // 戻るボタン
                if (navController.previousBackStackEntry != null) {
                    Image(
                        painter = painterResource(id = com.zendesk.sdk.R.drawable.material_ic_keyboard_arrow_previous_black_24dp),
                        contentDescription = "arrowImage",
                        modifier = Modifier
                            .size(35.dp)
                            .clickable(onClick = { navController.popBackStack() }),
                    )
                }
                // タイトル
                Text(
                    text = "マイエリア",
                    modifier = Modifier.fillMaxWidth(),
                    color = TextBlack01,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // 2/2
                Text(
                    text = "エリア名と範囲を設定しましょう（2/2）",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    color = TextBlack01,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                // 1. エリア名
                MandatoryLabel(label = "エリア名", modifier = Modifier.padding(top = 27.dp, bottom = 8.dp))
                Box(modifier = Modifier
                    .defaultInputStyle()
                    .fillMaxWidth()
                    .aspectRatio(7.0f), contentAlignment = Alignment.TopStart) {
                    TextField(
                        value = state.area?.name ?: "",
                        onValueChange = { name: String -> state.area = state.area?.copy(name = name) },
                        modifier = Modifier
                            .fillMaxWidth(),
                        placeholder = {
                            Text(text = "エリア名", color = TextBlack03)
                        },
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                        maxLines = 1,
                        colors = textFieldColors,
                        shape = RoundedCornerShape(10)
                    )
                }
                Text(
                    text = "※エリア名はプロフィールにて公開されません。",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp),
                    color = TextBlack03,
                    fontSize = 12.sp
                )
                // An empty string means no error. A message adds 5 dp above and below the error
                // row, and no message leaves a flat 24 dp gap in its place.
                if (state.validationMessage != "") {
                    Spacer(modifier = Modifier.height(5.dp))
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.ico_error),
                            contentDescription = "エラーアイコン",
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = state.validationMessage,
                            color = TextRed,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                } else {
                    Spacer(modifier = Modifier.height(24.dp))
                }
                Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // 2. エリア
                    Text(
                        text = "郵便番号",
                        color = TextBlack01,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    // The zipcode is expected to hold at least seven characters and is split after
                    // the third, so "1234567" shows as "〒123-4567". A null zipcode shows only the
                    // "〒" mark.
                    Text(
                        text = "〒${state.area?.zipcode?.let {
                            "${it.substring(0, 3)}-${it.substring(3, 7)}"
                        } ?: ""}",
                        color = TextBlack01,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Text(
                        text = "${state.area?.prefecture}${state.area?.city}${state.area?.town}",
                        color = TextBlack01,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // 3. マイエリアを設定
                val radiusType = RadiusType.init(state.area?.radiusType)
                // maxV is the largest radius for the area's RadiusType. It is the scale that turns
                // a radius into a slider fraction and back again.
                val maxV = radiusType.rawValue
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.3f),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // The map centres on the area's coordinates, or on DefaultLatLng when there
                    // are none, and zooms to a level chosen from the radius type. The circle list
                    // is empty when state.area or its circle() is null.
                    AreaMap(
                        state.area?.latLng() ?: DefaultLatLng,
                        initialZoom = radiusType.zoomLevel(),
                        modifier = Modifier.fillMaxSize(),
                        markerList = viewModel.markers(
                            state.area?.latitude,
                            state.area?.longitude
                        ),
                        circles = listOfNotNull(state.area?.circle())
                    )
                    // A semi-transparent black strip (alpha 140 of 255) is laid over the bottom of
                    // the map to hold the caption.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .background(color = Color(0, 0, 0, 140)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "※赤い円がマイエリアとなります。",
                            color = LightColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth().height(40.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The slider works on a 0 to 1 fraction of maxV. A radius of 2500 with a maxV
                    // of 5000 starts it at 0.5, and a null radius starts it at 1. Because this is
                    // remembered, a later change to the radius type does not reset the position.
                    var slideR by remember {
                        mutableStateOf(
                            (state.area?.radius?.toFloat() ?: maxV.toFloat()) / maxV.toFloat()
                        )
                    }
                    Image(painter = painterResource(R.drawable.ico_pin_area_small), contentDescription = "pinAreaSmall", modifier = Modifier.size(20.dp))
                    // The radius is derived from the fraction and truncated. With maxV 5000, a
                    // fraction of 0.37 stores a radius of 1850, which redraws the map circle and
                    // the label below.
                    Slider(value = slideR, onValueChange = {
                        slideR = it
                        state.area = state.area?.copy(radius = (maxV * slideR).toInt())
                    }, modifier = Modifier.fillMaxWidth(0.8f), colors = SliderDefaults.colors(
                        thumbColor = PrimaryColor,
                        activeTrackColor = PrimaryColor
                    ))
                    // Integer division gives whole kilometres, so a maxV of 5000 shows "最大 5 km"
                    // and any remainder under 1000 is dropped.
                    Text("最大\n${(maxV.toInt() / 1000)} km", fontSize = 12.sp)
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    Text("中心地点より", fontSize = 14.sp)
                    // The radius is rounded up to one decimal place in kilometres. For 1850: 1.85
                    // × 10 = 18.5, ceil gives 19, and 19 / 10 = 1.9, shown as "1.9km". A null area
                    // shows 0.0km.
                    Text("${(ceil(((state.area?.radius ?: 0) / 1000.0) * 10) / 10)}km", color = PrimaryColor, fontSize = 14.sp)
                    Text("までの範囲を表示", fontSize = 14.sp)
                }
                Spacer(modifier = Modifier.height(26.dp))
            }
            // This column takes the space left under the 85% form and pins the divider and button
            // to its bottom.
            Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.Bottom) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .shadow(2.dp),
                    color = LightColor
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Validation, saving and navigation all happen in registerArea. It gets the State
                // so it can read the edited area and write validationMessage back for this page to
                // display.
                IconButton(
                    onClick = {
                        viewModel.registerArea(state, compositeDisposable, scope, navController)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    Image(
                        painter = painterResource(R.drawable.btn_next_blue),
                        contentDescription = "決定"
                    )
                }
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}

/**
 * The State is created once for this call site and has no remember keys, so the adc argument is
 * read only on first composition.
 */
@Composable
private fun rememberState(adc: AreaDataClass?): State = remember { State(adc) }
