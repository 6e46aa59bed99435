/*
 * Shows the application list in a vertical RecyclerView that the activity-scoped HomeAppsViewModel
 * feeds. Two observers holding this fragment take the group list and the full app list. A loading
 * dialog is shown, and the group request starts with a callback that also holds this fragment. The
 * dialog stays up until dismissLoadingDialog is called.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import unnamed.AppGroupAdapter
import unnamed.AppGroupListObserver
import unnamed.AllAppListObserver
import unnamed.FragmentHomeAppListBinding
import unnamed.LoadingDialog
import unnamed.RefreshAppListAction

/** Every application by group, the recommended ones first, under a search row. */
class HomeAppListFragment : Fragment() {
    lateinit var mBinding: FragmentHomeAppListBinding
    /**
     * Scoped to the activity, so the lists observed here are the ones that activity's other
     * fragments share.
     */
    val viewModel: HomeAppsViewModel by activityViewModels()
    var groupAdapter: AppGroupAdapter? = null
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentHomeAppListBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.rvApps.layoutManager = LinearLayoutManager(requireContext())
        viewModel.appGroupList.observe(viewLifecycleOwner, AppGroupListObserver(this))
        viewModel.appList.observe(viewLifecycleOwner, AllAppListObserver<Any?>(this))
        // Kept in a field so dismissLoadingDialog can close it later; before this line the field
        // is null and dismissing does nothing.
        loadingDialog = LoadingDialog(requireActivity()).also { it.show() }
        // Without the groups every app is still listed, ungrouped.
        viewModel.getAppGroups(RefreshAppListAction(this))
    }

    /**
     * Does nothing if the view was never created, because the dialog field is still null then.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }
}
