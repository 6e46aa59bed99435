/*
 * Shows a one-time splash animation and then sends the user to activation, the main screen or
 * login. On the first qualifying launch, onCreate records splash_anim_showed and plays
 * splash_anim.json with a SplashAnimatorEndListener attached; on other launches it routes at once.
 * Routing depends on two stored values. An empty activated host leads to ActivateActivity;
 * otherwise the lgn flag picks MainActivity or a login screen. The splash is finished in every
 * routing branch.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.xiaomi.MiLoginActivity
import unnamed.ActivitySplashBinding
import unnamed.AppStore
import unnamed.CommonUtils
import unnamed.DeviceUtils
import unnamed.SplashAnimatorEndListener

class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        val binding = ActivitySplashBinding.inflate(LayoutInflater.from(this))
        this.binding = binding
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        setContentView(binding.root)
        // Defaults to false, so on a fresh install the animation plays whenever the brand
        // condition holds.
        val showed = AppStore.getInstance().getBoolean("splash_anim_showed", false)
        if (!showed && ("brand_main" == "brand_one" || "brand_main" == "brand_two" || "brand_main" == "brand_one_blue")) {
            // Recorded before the animation loads or plays, so even an interrupted first run will
            // not show it again.
            AppStore.getInstance().put("splash_anim_showed", true)
            LottieCompositionFactory.fromAsset(this, "splash_anim.json").addListener {
                // Clears any listeners already on the view before adding the end listener, so only
                // that one is attached for this playback.
                binding.animationView.removeAllAnimatorListeners()
                binding.animationView.removeAllUpdateListeners()
                binding.animationView.addAnimatorListener(SplashAnimatorEndListener(this))
                // Progress is reset before the composition is set, so playback starts from the
                // beginning.
                binding.animationView.progress = 0F
                binding.animationView.setComposition(it)
                binding.animationView.playAnimation()
                binding.animationView.visibility = View.VISIBLE
            }
        } else {
            Navigator.route(this)
        }
    }

    /**
     * Used only by onCreate when the animation is skipped; it makes the same decision as
     * navigateByLoginState below.
     */
    private object Navigator {
        fun route(activity: Activity) {
            // TextUtils.isEmpty treats null and "" alike, so either sends the user to
            // ActivateActivity regardless of the lgn flag.
            if (TextUtils.isEmpty(DeviceUtils.getActivatedHost())) {
                activity.startActivity(Intent(activity, ActivateActivity::class.java))
                activity.finish()
            } else {
                // 自动登录
                val target = if (AppStore.getInstance().getBoolean("lgn", false)) {
                    Intent(activity, MainActivity::class.java).apply {
                        action = Intent.ACTION_VIEW
                        addCategory(Intent.CATEGORY_DEFAULT)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Forwards the launching intent's data, so a URI that opened the splash
                        // reaches MainActivity.
                        data = activity.intent.data
                    }
                } else {
                    if ("brand_partner" == "brand_main") {
                        Intent(activity, MiLoginActivity::class.java)
                    } else {
                        Intent(activity, LoginActivity::class.java)
                    }
                }
                activity.startActivity(target)
                // Finished after starting the target so back navigation does not return to the
                // splash.
                activity.finish()
            }
        }
    }

    companion object {
        @JvmStatic
        fun navigateByLoginState(activity: Activity) {
            if (TextUtils.isEmpty(DeviceUtils.getActivatedHost())) {
                activity.startActivity(
                    Intent(
                        activity, ActivateActivity::class.java
                    )
                )
                activity.finish()
            } else {
                // 自动登录
                val target = if (AppStore.getInstance().getBoolean("lgn", false)) {
                    Intent(activity, MainActivity::class.java).apply {
                        action = Intent.ACTION_VIEW
                        addCategory(Intent.CATEGORY_DEFAULT)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        data = activity.intent.data
                    }
                } else {
                    if ("brand_partner" == "brand_main") {
                        Intent(activity, MiLoginActivity::class.java)
                    } else {
                        Intent(activity, LoginActivity::class.java)
                    }
                }
                activity.startActivity(target)
                activity.finish()
            }
        }
    }
}
