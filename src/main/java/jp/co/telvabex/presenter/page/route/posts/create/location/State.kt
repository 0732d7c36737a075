/*
 * Holds the post-location screen's Compose state, with each field in its own mutableStateOf so
 * that writes are seen by composables reading it. The companion saver flattens the state into a
 * five-item list, turning areas into a JSON string, and rebuilds it from that list.
 */
package jp.co.telvabex.presenter.page.route.posts.create.location

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import org.json.JSONObject

import jp.co.telvabex.enumclass.MemberType
import jp.co.telvabex.model.dataclass.generic.AreaClassAdapter
import jp.co.telvabex.model.entity.AreaEntity

internal class State(
  areas: List<AreaEntity> = emptyList(),
  selectedAreaId: Int? = null,
  postButtonType: PostButtonType = PostButtonType.Post,
  isMapLoaded: Boolean = false,
  memberType: MemberType? = null,
) {
  var areas by mutableStateOf(areas)
  var selectedAreaId by mutableStateOf(selectedAreaId)
  var postButtonType by mutableStateOf(postButtonType)
  var isMapLoaded by mutableStateOf(isMapLoaded)
  var memberType by mutableStateOf(memberType)

  companion object {
    // The restore side reads items by position, so their order must match the save list exactly.
    val saver: Saver<State, *> = listSaver(
      save = {
        listOf(
          // areas are stored as a JSON object keyed by their index
          JSONObject(it.areas.mapIndexed {
              // Each area is turned into adapter JSON and stored under its index, so two areas
              // become keys "0" and "1".
              i, area -> Pair(i.toString(), AreaClassAdapter.toJson(AreaClassAdapter.fromAreaEntity(area)))
          }.toMap()).toString(),
          it.selectedAreaId ?: null,
          it.postButtonType,
          it.isMapLoaded,
          it.memberType,
        )
      },
      restore = {
        State(
          ObjectMapper().readValue(it[0] as String, object : TypeReference<Map<String, String>>() {}).mapNotNull {
            // Areas whose stored JSON the adapter cannot read give null here and are dropped by
            // mapNotNull.
            val temp =  AreaClassAdapter.fromJson(it.value)
            if (temp != null) AreaClassAdapter.toAreaEntity(temp) else null
          },
          it[1] as? Int,
          it[2] as PostButtonType,
          it[3] as Boolean,
          it[4] as? MemberType,
        )
      }
    )
  }
}
