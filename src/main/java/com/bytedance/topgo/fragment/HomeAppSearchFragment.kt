/*
 * Searches applications through the activity-scoped HomeAppsViewModel and shows either the results
 * or the stored history in a four-column grid. The history is read once, when the view is created,
 * from AppStore under a lowercased hash of a per-user key, and parsed from JSON. Each text change
 * either runs a search or falls back to the history. Results that arrive while the box is empty
 * are dropped, so they never replace the history.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LabInfoBean
import com.bytedance.topgo.viewmodel.HomeAppsViewModel
import com.google.gson.reflect.TypeToken
import java.util.Locale
import unnamed.AppSearchAdapter
import unnamed.AppStore
import unnamed.FragmentHomeAppSearchBinding
import unnamed.HashUtils
import unnamed.HomeAppSearchCallback

/** Searches the applications by name; an empty search shows the apps picked before (the user's history). */
class HomeAppSearchFragment : Fragment() {
    lateinit var mBinding: FragmentHomeAppSearchBinding
    val viewModel: HomeAppsViewModel by activityViewModels()
    /**
     * Null when nothing is stored or the stored text is empty; this class only reads it and never
     * writes it back.
     */
    var searchHistory: ArrayList<LabInfoBean>? = null
    /** The history's store key, one per user. */
    val searchHistoryKey: String
        get() = "app_search_history_" + AppStore.getInstance().getString("ur_id", "")
    val adapter = AppSearchAdapter(HomeAppSearchCallback(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentHomeAppSearchBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up by the lowercased hash of searchHistoryKey rather than the key itself, so
        // anything writing the history must hash it the same way.
        val stored = AppStore.getInstance().getString(HashUtils.getStringHash(searchHistoryKey).lowercase(Locale.getDefault()), null)
        if (!stored.isNullOrEmpty()) {
            searchHistory = TopGoApplication.getGson().fromJson(stored, object : TypeToken<ArrayList<LabInfoBean>>() {}.type)
        }
        mBinding.rvSearch.layoutManager = GridLayoutManager(requireContext(), 4)
        mBinding.rvSearch.adapter = adapter
        viewModel.searchResult.observe(viewLifecycleOwner) { result ->
            if (!mBinding.etSearch.text.isNullOrEmpty()) adapter.submitList(result?.applications?.toList())
        }
        mBinding.etSearch.doAfterTextChanged { text ->
            if (text.isNullOrEmpty()) showHistory() else {
                mBinding.tvSearchTitle.isVisible = false
                viewModel.searchApp(text.toString())
            }
        }
        showHistory()
    }

    private fun showHistory() {
        mBinding.tvSearchTitle.isVisible = !searchHistory.isNullOrEmpty()
        // toList gives the adapter a copy, so the adapter never holds the field's own list.
        adapter.submitList(searchHistory?.toList())
    }
}
