/*
 * Runs a security check screen: the view model's config and result feeds fill a list adapter, and
 * unchecked results are revealed one by one on a timer before a final task runs. onCreate binds
 * the layout and wires the observers and the pull-to-refresh listener. onStart asks the view model
 * to load its config and check, then creates the Handler that showResult posts to, and onStop
 * drops every pending post. A pull while isRefreshing is set flips the result panel back to the
 * checking panel, puts checkItems back into the adapter and asks for a fresh check.
 */
package com.bytedance.topgo.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.topgo.base.BaseActivity;
import com.bytedance.topgo.bean.SecurityCheckItemBean;
import com.bytedance.topgo.bean.SecurityCheckResultBean;
import com.bytedance.topgo.viewmodel.SecurityConfigViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nova.novalink.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.DelayedItemCheckTask;
import unnamed.FinalResultTask;
import unnamed.SecurityCheckAdapter;
import unnamed.SecurityCheckBinding;
import unnamed.SecurityConfigObserver;

public class SecurityCheckActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;

    /**
     * Typed holder for the inflated views, built in onCreate only when every required view is
     * found.
     */
    public SecurityCheckBinding binding;
    public SecurityConfigViewModel viewModel;

    public View toolbarWrapper;

    public SecurityCheckAdapter adapter;
    /**
     * Item list put back into the adapter when a pull restarts the check, so the list shows these
     * entries while new results are pending.
     */
    public List<SecurityCheckItemBean> checkItems;

    /**
     * Created in onStart and cleared in onStop; showResult posts its staged reveals here.
     */
    public Handler handler;

    /**
     * Gates the pull handler: only when this is set does a pull restart the check; the handler
     * clears it again.
     */
    public boolean isRefreshing = false;
    /**
     * Set once the header reaches a full pull, so the vibration fires once per pull; reset when
     * the header returns to zero.
     */
    public boolean isReadyToRefresh = false;

    /**
     * Obtained in onCreate, used for the short pull feedback and cancelled in onDestroy.
     */
    public Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is later cast to LinearLayout for the binding, so
        // the layout's root must be one.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_security_check, null, false);
        SecurityCheckBinding inflated = null;
        // Remembers which view was looked up last, for the error message below
        int missingId = R.id.appBarLayout;
        // Each view is looked up only if the previous one was found, so missingId ends up naming
        // the first absent view in this order.
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        if (appBarLayout != null) {
            missingId = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbar);
            if (collapsingToolbar != null) {
                missingId = R.id.dashboard;
                FrameLayout dashboard = (FrameLayout) rootView.findViewById(R.id.dashboard);
                if (dashboard != null) {
                    missingId = R.id.ll_checking;
                    LinearLayout llChecking = (LinearLayout) rootView.findViewById(R.id.ll_checking);
                    if (llChecking != null) {
                        missingId = R.id.ll_result;
                        LinearLayout llResult = (LinearLayout) rootView.findViewById(R.id.ll_result);
                        if (llResult != null) {
                            missingId = R.id.lottie_view;
                            LottieAnimationView lottieView = (LottieAnimationView) rootView.findViewById(R.id.lottie_view);
                            if (lottieView != null) {
                                missingId = R.id.recycleView;
                                RecyclerView recycleView = (RecyclerView) rootView.findViewById(R.id.recycleView);
                                if (recycleView != null) {
                                    missingId = R.id.refreshText;
                                    TextView refreshText = (TextView) rootView.findViewById(R.id.refreshText);
                                    if (refreshText != null) {
                                        missingId = R.id.risk_total_icon;
                                        ImageView riskTotalIcon = (ImageView) rootView.findViewById(R.id.risk_total_icon);
                                        if (riskTotalIcon != null) {
                                            missingId = R.id.swipeLayout;
                                            SmartRefreshLayout swipeLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeLayout);
                                            if (swipeLayout != null) {
                                                missingId = R.id.tv_result;
                                                TextView tvResult = (TextView) rootView.findViewById(R.id.tv_result);
                                                if (tvResult != null) {
                                                    missingId = R.id.tv_result_desp;
                                                    TextView tvResultDesp = (TextView) rootView.findViewById(R.id.tv_result_desp);
                                                    if (tvResultDesp != null) {
                                                        inflated = new SecurityCheckBinding((LinearLayout) rootView, appBarLayout,
                                                                collapsingToolbar, dashboard, llChecking, llResult, lottieView,
                                                                recycleView, refreshText, riskTotalIcon, swipeLayout, tvResult,
                                                                tvResultDesp);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fails fast: if, say, lottie_view is absent, missingId still holds R.id.lottie_view and
        // the message names that resource.
        if (inflated == null) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = inflated;
        applyWindowFlags(false, true, false, false);
        setContentView(this.binding.getRoot());

        initToolbar(getString(R.string.extra_func_security_check_title), false);
        // The toolbar icon and title are tinted white over a solid wrapper colour, the same colour
        // onRefresh restores.
        this.toolbarWrapper = findViewById(R.id.toolbarWarpperLl);
        ((ImageView) findViewById(R.id.toolbar_rl_back)).setColorFilter(Color.WHITE);
        ((TextView) findViewById(R.id.toolbar_tv_id)).setTextColor(Color.parseColor("#FFFFFFFF"));
        this.toolbarWrapper.setBackgroundColor(Color.parseColor("#FF008CFE"));

        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        this.viewModel = CommonUtils.obtainViewModel(this, SecurityConfigViewModel.class);
        // Two feeds: configs go to the observer object, while finished check results go straight
        // to showResult.
        this.viewModel.securityConfigs.observe(this, new SecurityConfigObserver(this));
        this.viewModel.securityCheckResult.observe(this, this::showResult);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.binding.recycleView.setLayoutManager(layoutManager);
        this.adapter = new SecurityCheckAdapter();
        this.binding.recycleView.setAdapter(this.adapter);

        // Starts with the collapsing toolbar pinned, since no scroll flags are set.
        setToolbarScrollFlags(false);

        // Images referenced by the animation are read from this assets folder.
        this.binding.lottieView.setImageAssetsFolder("lottie_security_check_images");
        // A pull only restarts the check when isRefreshing is set; otherwise the header simply
        // closes after 100 ms and no check runs.
        this.binding.swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (SecurityCheckActivity.this.isRefreshing) {
                    SecurityCheckActivity.this.toolbarWrapper.setBackgroundColor(Color.parseColor("#FF008CFE"));
                    SecurityCheckActivity.this.binding.dashboard.setBackgroundResource(R.drawable.bg_security_check_blue_gradient);
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(300);
                    SecurityCheckActivity.this.isRefreshing = false;
                    SecurityCheckActivity.this.binding.llResult.setVisibility(View.GONE);
                    SecurityCheckActivity.this.binding.llChecking.setVisibility(View.VISIBLE);
                    SecurityCheckAdapter checkAdapter = SecurityCheckActivity.this.adapter;
                    // The saved item list replaces the last results before doSecurityCheck is
                    // called, so stale results don't stay on screen while the new check runs.
                    checkAdapter.items = SecurityCheckActivity.this.checkItems;
                    checkAdapter.notifyDataSetChanged();
                    SecurityCheckActivity.this.adapter.notifyDataSetChanged();
                    SecurityCheckActivity.this.viewModel.doSecurityCheck();
                    SecurityCheckActivity.this.binding.refreshText.setText(R.string.security_check_dashboard_loading);
                    // Detaching the multi-listener stops header movement from vibrating or
                    // changing the text; isReadyToRefresh is reset to match.
                    SecurityCheckActivity.this.binding.swipeLayout.setOnMultiListener(null);
                    SecurityCheckActivity.this.isReadyToRefresh = false;
                    return;
                }
                ((SmartRefreshLayout) refreshLayout).finishRefresh(100);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any vibration still running when the screen goes away.
        this.vibrator.cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches config and checks again.
        this.viewModel.getConfigAndCheck();
        this.handler = new Handler();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending reveal and final-result posts so none fire while stopped; a later
        // showResult posts a fresh timeline.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the whole list at once, then schedules reveals: checked items are redrawn immediately,
     * and each unchecked item gets the next 700 ms slot. With items [checked, unchecked,
     * unchecked, checked, unchecked], indices 1, 2 and 4 are posted at 0, 700 and 1400 ms.
     */
    public void showResult(SecurityCheckResultBean resultBean) {
        SecurityCheckAdapter checkAdapter = this.adapter;
        checkAdapter.items = resultBean.securityCheckItemBeanList;
        checkAdapter.notifyDataSetChanged();
        // Unchecked items are revealed one after another, 700 ms apart
        int i = 0;
        for (int i2 = 0; i2 < resultBean.securityCheckItemBeanList.size(); i2++) {
            // Items already checked take no slot in the timeline, so they don't delay later
            // reveals.
            if (resultBean.securityCheckItemBeanList.get(i2).isChecked) {
                this.adapter.notifyItemChanged(i2);
            } else {
                this.handler.postDelayed(new DelayedItemCheckTask(this, i2), i * 700);
                i++;
            }
        }
        // The final task runs 100 ms after the last slot: three unchecked items put it at 3 × 700
        // + 100 = 2200 ms, and none at 100 ms.
        this.handler.postDelayed(new FinalResultTask(this, resultBean), (i * 700) + 100);
    }

    /**
     * Passing false clears all scroll flags so the collapsing toolbar stays pinned; true lets it
     * scroll away, stop once collapsed and snap to open or closed.
     */
    public final void setToolbarScrollFlags(boolean enable) {
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        if (!enable) {
            params.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(params);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbar.setLayoutParams(params);
        }
    }

    /**
     * Multi-listener giving feedback while the header is dragged; only onHeaderMoving does
     * anything.
     */
    public OnMultiListener refreshListener = new OnMultiListener() {
        @Override
        public void onHeaderReleased(RefreshHeader header, int i, int i2) {
        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean z, float percent, int i, int i2, int i3) {
            // A percent of exactly 1.0 marks a full pull; the flag keeps repeated move events at
            // full pull from vibrating again.
            if (percent == 1.0d && !isReadyToRefresh) {
                // Pattern {0, 50} with repeat -1 is a single 50 ms buzz starting at once.
                vibrator.vibrate(new long[]{0L, 50L}, -1);
                isReadyToRefresh = true;
                binding.refreshText.setText(R.string.security_check_refresh_text_again);
            }
            // Back at zero, the pull is over, so the prompt text and readiness flag are reset for
            // the next pull.
            if (percent == 0.0d) {
                isReadyToRefresh = false;
                binding.refreshText.setText(R.string.security_check_refresh_text);
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean z) {
        }

        @Override
        public void onFooterFinish(RefreshFooter refreshFooter, boolean z) {
        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int i, int i2) {
        }

        @Override
        public void onFooterMoving(RefreshFooter refreshFooter, boolean z, float f, int i, int i2, int i3) {
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        }

        @Override
        public void onFooterReleased(RefreshFooter refreshFooter, int i, int i2) {
        }

        @Override
        public void onFooterStartAnimator(RefreshFooter refreshFooter, int i, int i2) {
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState refreshState, @NonNull RefreshState refreshState2) {
        }
    };
}
