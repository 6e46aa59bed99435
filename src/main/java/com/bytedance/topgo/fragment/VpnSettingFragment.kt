/*
 * Lets the user pick a VPN mode (full or split), a location within that mode and, for the cloud
 * location, an export; the choice is saved and applied on leaving. onViewCreated wires the
 * toolbar, one VpnNodeAdapter list per mode and the two mode rows. It then observes the view
 * model's locations and exports through observer objects given this fragment, and fires the
 * refresh view's click listener once. updateVpnServerItem fills both lists from
 * VpnLocationCacheManager, and setExports records which export matches the saved one. The back
 * arrow and the system back key both go through applyAndBack, which saves to
 * VpnSelectedPreference. If a connected session is affected, applyAndBack switches it instead of
 * popping at once.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.base.vpn.ConnStatus
import com.bytedance.topgo.base.vpn.VpnLocationCacheManager
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt
import com.bytedance.topgo.bean.VpnExportInfoBean
import com.bytedance.topgo.bean.VpnInfoBean
import com.bytedance.topgo.viewmodel.VpnLocationViewModel
import com.nova.novalink.R
import kotlin.jvm.internal.Ref
import unnamed.ValueCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.DismissDialogClickListener
import unnamed.FragmentVpnSettingBinding
import unnamed.VpnExportAdapter
import unnamed.VpnExportClickListener
import unnamed.VpnExportListObserver
import unnamed.VpnLocationObserver
import unnamed.VpnModeUtils
import unnamed.VpnNodeAdapter
import unnamed.VpnPopBackCallback
import unnamed.VpnSelectedPreference
import unnamed.VpnSettingPageClickListener
import unnamed.VpnSettingErrorHandler

/**
 * The VPN settings page (home → nav_vpn_setting): the mode, each mode's locations with their delays, and the export
 * of the cloud location. The choice is kept on leaving; a running session is moved to it first.
 */
class VpnSettingFragment : Fragment() {
    /**
     * Assigned in onCreateView; every method touching the views assumes the view has been created.
     */
    lateinit var mBinding: FragmentVpnSettingBinding
    val locationViewModel: VpnLocationViewModel by viewModels()
    /** The locations of the full mode and of the split mode. */
    var primaryNodeAdapter: VpnNodeAdapter? = null
    var secondaryNodeAdapter: VpnNodeAdapter? = null
    /**
     * The export marked on the list rows and preselected in the sheet; null when no export matches
     * the saved id, and then applyAndBack keeps the saved id.
     */
    var selectedExport: VpnExportInfoBean? = null
    /**
     * The last list given to setExports, empty until one arrives; the export sheet is built from
     * it.
     */
    private var exports: List<VpnExportInfoBean> = emptyList()
    /**
     * Read once when the fragment is created and changed only by chooseMode; applyAndBack compares
     * it with the stored mode to detect a change.
     */
    private var selectedMode = VpnSelectedPreference.getMode()

    fun getViewModel() = locationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentVpnSettingBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolbarTvId.setText(R.string.vpn_setting_title)
        mBinding.toolbarRlBack.setOnClickListener { applyAndBack() }
        // Tied to the view's lifecycle, so the callback is dropped with the view; while it is
        // active, the back key saves the choice instead of leaving directly.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { applyAndBack() }
        mBinding.toolbarRlHelp.setOnClickListener(VpnSettingPageClickListener(1, this))
        mBinding.tvRefresh.setOnClickListener(VpnSettingPageClickListener(0, this))
        primaryNodeAdapter = nodeAdapter(mBinding.rvFullNodes)
        secondaryNodeAdapter = nodeAdapter(mBinding.rvSplitNodes)
        mBinding.layoutFull.setOnClickListener { chooseMode(VpnInfoBean.VpnMode.FULL) }
        mBinding.layoutSplit.setOnClickListener { chooseMode(VpnInfoBean.VpnMode.SPLIT) }
        updateModeSelection()
        locationViewModel.vpnLocations.observe(viewLifecycleOwner, VpnLocationObserver(this))
        locationViewModel.exports.observe(viewLifecycleOwner, VpnExportListObserver(this))
        // Runs the refresh listener once, after the observers are attached, so the page loads its
        // locations without a tap.
        mBinding.tvRefresh.performClick()
    }

    /**
     * Each list starts with the saved location marked, and its export callback opens the export
     * sheet.
     */
    private fun nodeAdapter(list: RecyclerView) = VpnNodeAdapter().also {
        it.setSelectedNode(VpnSelectedPreference.getLocation())
        it.exportCallback = ValueCallback { showExportDialog() }
        list.adapter = it
    }

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /** Shows the cached locations; [pinged]: their delays are in. Fresh locations with a cloud one fetch its exports. */
    fun updateVpnServerItem(pinged: Boolean) {
        hideLoading()
        // toList hands the adapter a fresh list on each call, and the redraw in the commit
        // callback also repaints rows whose beans changed in place, such as new delays; a null
        // cache submits null and empties the list.
        primaryNodeAdapter?.submitList(VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.FULL)?.toList()) {
            primaryNodeAdapter?.notifyDataSetChanged()
        }
        secondaryNodeAdapter?.submitList(VpnLocationCacheManager.getVpnLocBeans(VpnInfoBean.VpnMode.SPLIT)?.toList()) {
            secondaryNodeAdapter?.notifyDataSetChanged()
        }
        // Only an unpinged update fetches exports, so arriving delays do not repeat the request;
        // the loading that was hidden above is shown again for it.
        if (!pinged && getViewModel().mCloudNodeBean != null) {
            showLoading()
            locationViewModel.getExports(VpnSettingErrorHandler(this, false))
        }
    }

    /** The cloud location's exports; the saved one is shown on its row (none saved: the sheet marks the default one). */
    fun setExports(list: List<VpnExportInfoBean>?) {
        exports = list.orEmpty()
        // With no saved id or no matching id, this is null and the rows show no chosen export.
        selectedExport = exports.firstOrNull { it.id == VpnModeUtils.exportId() }
        // Both lists get the same export, so whichever mode is visible shows it.
        primaryNodeAdapter?.setExportInfo(selectedExport, selected = true)
        secondaryNodeAdapter?.setExportInfo(selectedExport, selected = true)
    }

    /** The exports as a bottom sheet: confirm takes the one chosen there, cancel leaves the choice. */
    fun showExportDialog() {
        // A detached fragment has no activity, so no sheet is shown.
        val context = activity ?: return
        val sheet = layoutInflater.inflate(R.layout.dialog_vpn_export, null)
        val adapter = VpnExportAdapter(exports, selectedExport)
        sheet.findViewById<RecyclerView>(R.id.rv_export).adapter = adapter
        // The dialog is handed to both button listeners inside a mutable Ref.ObjectRef, so they
        // share one reference to it.
        val dialogRef = Ref.ObjectRef<BottomSheetDialog?>()
        dialogRef.element = BottomSheetDialog(context, R.style.CustomBottomSheetDialog).apply { setContentView(sheet) }
        sheet.findViewById<View>(R.id.btn_export_confirm).setOnClickListener(VpnExportClickListener(adapter, this, dialogRef, exports))
        sheet.findViewById<View>(R.id.btn_export_cancel).setOnClickListener(DismissDialogClickListener(this, dialogRef, exports))
        dialogRef.element?.show()
    }

    fun chooseMode(mode: VpnInfoBean.VpnMode) {
        selectedMode = mode
        updateModeSelection()
    }

    /** The chosen mode's row is ticked and its locations are shown. */
    private fun updateModeSelection() {
        val full = selectedMode == VpnInfoBean.VpnMode.FULL
        mBinding.ivFullSelect.setImageResource(if (full) R.drawable.ic_node_selected else R.drawable.ic_node_not_select)
        mBinding.ivSplitSelect.setImageResource(if (full) R.drawable.ic_node_not_select else R.drawable.ic_node_selected)
        mBinding.rvFullNodes.visibility = if (full) View.VISIBLE else View.GONE
        mBinding.rvSplitNodes.visibility = if (full) View.GONE else View.VISIBLE
    }

    /** Keeps the mode, the location chosen in its list and the export; a connected VPN is moved to them before going back. */
    fun applyAndBack() {
        // The location comes from the list of the selected mode only; with nothing selected there,
        // the saved location is kept.
        val adapter = if (selectedMode == VpnInfoBean.VpnMode.FULL) primaryNodeAdapter else secondaryNodeAdapter
        val location = adapter?.selectedNodeName ?: VpnSelectedPreference.getLocation()
        val exportId = selectedExport?.id ?: VpnModeUtils.exportId()
        val modeChanged = selectedMode != VpnSelectedPreference.getMode()
        // A changed export counts as a location change, so it takes the changeLocation path.
        val locationChanged = location != VpnSelectedPreference.getLocation() || exportId != VpnModeUtils.exportId()
        // The choice is saved before any operator call, whether or not a session is running.
        VpnSelectedPreference.saveChoice(selectedMode, location, exportId)
        val operator = VpnOperatorImplKt.getInstance(true, true)
        // A running session is switched only when its status is ConnStatusSuccess. A location
        // change wins over a mode change: if both changed, only changeLocation runs. This branch
        // does not pop the page itself; the callback receives this fragment.
        if ((modeChanged || locationChanged) && operator.getCurrentStatus()?.entity?.status == ConnStatus.ConnStatusSuccess) {
            showLoading()
            if (locationChanged) operator.changeLocation(VpnPopBackCallback<Any>(this)) else operator.changeMode(VpnPopBackCallback<Any>(this))
        } else {
            // Nothing changed or no connected session: the page closes at once.
            findNavController().popBackStack()
        }
    }
}
