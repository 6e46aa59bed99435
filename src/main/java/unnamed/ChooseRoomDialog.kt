/*
 * Shows a two-column room picker, with buildings and the chosen building's rooms each in its own
 * RecyclerView. Picking a building replaces the room list, and picking a room passes it to
 * listener and closes the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.CastBuildingBean
import com.bytedance.topgo.bean.CastRoomBean

/** The room picker: buildings on the left, the chosen building's rooms on the right; a room click answers listener. */
class ChooseRoomDialog(val buildings: ArrayList<CastBuildingBean>, val selectedRoom: CastRoomBean?) : DialogFragment() {
    var listener: ValueCallback<Any?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val buildingAdapter = BuildingListAdapter()
        val roomAdapter = CastRoomAdapter()
        buildingAdapter.buildings = buildings
        // Preselects the building that holds a room with the selected room's id. When none
        // matches, indexOfFirst gives -1 and coerceAtLeast turns it into 0, the first building.
        buildingAdapter.selectedPosition =
            buildings.indexOfFirst { b -> b.children.any { it.id == selectedRoom?.id } }.coerceAtLeast(0)
        roomAdapter.selectedRoom = selectedRoom
        // getOrNull skips loading rooms when buildings is empty.
        buildings.getOrNull(buildingAdapter.selectedPosition)?.let { roomAdapter.setRooms(it.children) }
        buildingAdapter.listener = ValueCallback { position ->
            if (position >= 0) {
                buildingAdapter.selectedPosition = position
                // Redraws every row so that each one reflects the new selectedPosition.
                buildingAdapter.notifyDataSetChanged()
                roomAdapter.setRooms(buildings[position].children)
            }
        }
        roomAdapter.itemClickListener = ValueCallback { room ->
            listener?.onCallback(room)
            dismiss()
        }
        val layout = LinearLayout(context)
        for (adapter in listOf(buildingAdapter, roomAdapter)) {
            layout.addView(RecyclerView(context).also {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = adapter
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return layout
    }
}
