/*
 * Activates a cast device: it reads the device serial, name and MAC from the launching intent,
 * shows the stored activation code and loads a conference room tree through CastViewModel.
 * getViewModel attaches the two observers, so room lists and bind results reach this screen only
 * after it runs. performCastRoomList flattens the room tree into buildings that hold leaf rooms
 * built by collectRooms. Picking a room in ChooseRoomDialog fills in the location and a suggested
 * device name, and a "success" bind result closes the screen.
 */
package com.bytedance.topgo.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.CastBuildingBean
import com.bytedance.topgo.bean.CastRoomBean
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.bytedance.topgo.viewmodel.CastViewModel
import com.nova.novalink.R
import java.util.ArrayDeque
import unnamed.AppStore
import unnamed.BaseViewModel
import unnamed.CastActivateBinding
import unnamed.CastActivateClickListener
import unnamed.CastRoomsErrorCallback
import unnamed.ChooseRoomDialog
import unnamed.CommonUtils
import unnamed.ValueCallback
import unnamed.TitlebarBackClickListener

class CastActivateActivity : BaseActivity() {

    private val TAG = "CastActivateActivity"

    lateinit var binding: CastActivateBinding

    private val viewModel: CastViewModel by viewModels()

    var chooseRoomDialog:ChooseRoomDialog?=null
    var buildings:ArrayList<CastBuildingBean>?=null
    var selectedRoom: CastRoomBean?=null
    var deviceSn:String?=null
    var deviceMac:String?=null
    var deviceName:String?=null
    var defaultDeviceName:String?=null
    /**
     * Set when the location is tapped before any building list is cached; the next room list
     * delivery clears it and opens the dialog.
     */
    private var pendingRoomLoad = false

    fun getCastViewModel() = viewModel

    override fun getViewModel(): BaseViewModel {
        // Both results come back as LiveData tied to this activity's lifecycle, not as return
        // values of the view model calls.
        viewModel.castRoomBean.observe(this, Observer(::performCastRoomList))
        viewModel.castBindResultBean.observe(this, Observer(::performCastBindResult))
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?)  {
        super.onCreate(savedInstanceState)
        binding= CastActivateBinding.inflate(LayoutInflater.from(this))
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(binding.root)
        deviceSn=intent.getStringExtra("device_sn")
        deviceName=intent.getStringExtra("device_name")
        deviceMac=intent.getStringExtra("device_mac")
        val layoutParams = binding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams
        // The status bar was made transparent above, so the title bar is pushed down by the status
        // bar height to avoid overlapping it.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight(TopGoApplication.instance)
        binding.layoutTitlebar.toolbarTvId.text = getString(R.string.cast_device_activate)
        binding.layoutTitlebar.toolbarRlBack.setOnClickListener(TitlebarBackClickListener(this))
        // Falls back to an empty string when no activation code has been stored.
        val code:String= AppStore.getInstance().getString("activate_code", "")
        binding.tvCorpCode.text=code
        binding.btnConfirm.setOnClickListener(CastActivateClickListener(this))
        binding.tvDeviceModel.text=deviceName
        binding.tvLocationInfo.setOnClickListener {
            // A cached list is reused without fetching again.
            if(buildings!=null){
                showChooseRoomDialog(buildings!!)
            }else{
                // rooms not loaded yet: show the dialog once the list arrives
                pendingRoomLoad=true
                viewModel.getCastRoomsList(CastRoomsErrorCallback.INSTANCE)
            }
        }
        // This callback ignores its argument; the room list itself arrives through the
        // castRoomBean observer.
        viewModel.getCastRoomsList({result->
        })
    }

    private fun performCastRoomList(bean : ConferenceRoomBean?){
        CommonUtils.logInfo(TAG,"performCastRoomList "+bean)
        if (bean!=null){
            // walk the room tree level by level: level 2 holds buildings, level 3 their floors/areas
            val rooms = java.util.ArrayDeque<ConferenceRoomBean>()
            rooms.offer(bean)
            val list=ArrayList<CastBuildingBean>()
            // dep is the tree level being drained; size is read before polling, so each pass
            // handles only the nodes queued by the previous level. Example: the root has children
            // "A" (no children) and "B", and "B" has child "1F" with rooms "101" and "102". Level
            // 2 adds building "A" and queues "1F" with buildingStr "B1F". Level 3 adds building
            // "B1F" with rooms shown as "B1F-101" and "B1F-102".
            var dep=0
            while (!rooms.isEmpty()){
                val size=rooms.size
                dep++
                for (i in 0 until size){
                    val room=rooms.poll()
                    // Null queue entries are skipped.
                    room?:continue
                    if (dep==1){
                        room.next?.apply {
                            for (item in this){
                                rooms.offer(item)
                            }
                        }
                    }else if (dep==2){
                        // A level-2 node without children becomes a building with no rooms.
                        if (room.next.isNullOrEmpty()){
                            val buildingBean=CastBuildingBean()
                            room.name?.apply {
                                buildingBean.buildingStr=this
                            }
                            list.add(buildingBean)
                        }else{
                            room.next?.apply {
                                for (item in this){
                                    // The prefix is stored on the child node itself, with no
                                    // separator between the two names.
                                    item.buildingStr=room.name + item.name
                                    rooms.offer(item)
                                }
                            }
                        }
                    }else if (dep==3){
                        // Level-3 nodes queue nothing, so the loop ends after this level; deeper
                        // nodes are reached only through collectRooms.
                        if (room.next.isNullOrEmpty()){
                            val buildingBean=CastBuildingBean()
                            buildingBean.buildingStr=room.buildingStr
                            list.add(buildingBean)
                        }else{
                            val buildingBean=CastBuildingBean()
                            val buildingStr=room.buildingStr
                            buildingBean.buildingStr=buildingStr
                            room.next?.apply {
                                for (item in this){
                                    val arrays=ArrayList<CastRoomBean>()
                                    val roomStrArray=ArrayList<String>()
                                    item.name?.apply {
                                        roomStrArray.add(this)
                                    }
                                    // A null prefix is passed on as an empty string.
                                    collectRooms(buildingStr ?: "",arrays,item,roomStrArray)
                                    buildingBean.children.addAll(arrays)
                                    CommonUtils.logInfo(TAG,"room result = "+list)
                                }
                            }
                            list.add(buildingBean)
                        }
                    }
                }
            }
            // The cached list is replaced only when a non-null tree arrives.
            buildings=list
            CommonUtils.logInfo(TAG,"building = "+ TopGoApplication.getGson().toJson(buildings))
        }
        // If the tree was null, the flag is still cleared, and the dialog opens only when an
        // earlier list is cached.
        if (pendingRoomLoad) {
            pendingRoomLoad = false
            buildings?.let { showChooseRoomDialog(it) }
        }
    }

    private fun performCastBindResult(result: CommonStringResultBean) {
        // Any other result leaves the screen open without feedback.
        if ("success" == result.result) {
            CommonUtils.showToast(getString(R.string.cast_activate_success_title))
            finish()
        }
    }

    fun showChooseRoomDialog(list: ArrayList<CastBuildingBean>) {
        // A new dialog is built on each call, with the current selection passed in.
        chooseRoomDialog= ChooseRoomDialog(list,selectedRoom)
        chooseRoomDialog?.listener=object :ValueCallback<Any?>{
            override fun onCallback(t: Any?) {
                //选中的是房间
                val roomBean=t as CastRoomBean?
                roomBean?.let {
                    selectedRoom=roomBean
                    // A room with an empty display name is still stored as selectedRoom, but the
                    // labels stay unchanged.
                    if(!TextUtils.isEmpty(roomBean.fullNameStrForShow)){
                        binding.tvLocationInfo.setTextColor(resources.getColor(R.color.text_color_020814))
                        binding.tvDeviceNameInfo.setTextColor(resources.getColor(R.color.text_color_020814))
                        binding.tvLocationInfo.text=roomBean.fullNameStrForShow
                        // Example: "B1F-101" with deviceQuantity 2 gives "B1F-101-3".
                        defaultDeviceName="${roomBean.fullNameStrForShow}-${roomBean.deviceQuantity + 1}"
                        binding.tvDeviceNameInfo.setText(defaultDeviceName)
                        // The device name field becomes editable only after a room with a display
                        // name is chosen.
                        binding.tvDeviceNameInfo.isFocusable = true
                        binding.tvDeviceNameInfo.isFocusableInTouchMode = true
                    }
                }
            }
        }
        chooseRoomDialog?.show(supportFragmentManager, "cast_choose_room")
    }



    /**
     * Walks the subtree depth first and appends one CastRoomBean for each leaf. The name path
     * below the level-3 node is joined with "-": item "East" containing "201" gives roomStr
     * "East-201". Each child gets its own copy of preRooms, so siblings never share a path list.
     */
    fun collectRooms(
        perBuildStr:String,
         result:MutableList<CastRoomBean>,
          bean: ConferenceRoomBean,
          preRooms:List<String>
    ){
        bean.next?.apply {
            if (this.isNotEmpty()){
                for (item in this){
                    val rooms:ArrayList<String> =ArrayList<String>()
                    rooms.addAll(preRooms)
                    item.name?.apply {
                        rooms.add(this)
                    }
                    collectRooms(perBuildStr,result,item,rooms)
                }
                // Returning here keeps interior nodes out of the result; only childless nodes fall
                // through.
                return
            }
        }
        val castBean=CastRoomBean()
        castBean.id=bean.id
        castBean.roomStr= preRooms.joinToString(separator = "-")
        // fullNameStr joins the prefix and the room path with no separator, while the display form
        // inserts "-".
        castBean.fullNameStr="${perBuildStr}${castBean.roomStr}"
        castBean.fullNameStrForShow="${perBuildStr}-${castBean.roomStr}"
        // A missing deviceQuantity counts as zero devices.
        castBean.deviceQuantity = bean.deviceQuantity?.toInt() ?: 0
        result.add(castBean)
    }

}
