/*
 * Shows login authentication orders in a RecyclerView, one row per order with an icon and a label.
 * Callers fill items and may set ldapDisplayName and callback. Clicking a row passes the order
 * last bound to that row to the callback. Custom orders load a remote icon through IconLoader with
 * a placeholder and show their abbreviation. Built-in orders map the auth string to a bundled
 * drawable and a label string.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.LoginAuthOrder
import com.nova.novalink.R

class AuthOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<LoginAuthOrder>()
    var ldapDisplayName:String? = null
    var callback: ValueCallback<LoginAuthOrder>? = null

    /**
     * The click listener is attached once, in init, and reads order only when a click happens. A
     * recycled row therefore reports the order it was most recently bound to, and a row that was
     * never bound reports nothing.
     */
    inner class AuthViewHolder(val binding: ItemLoginAuthLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        var order: LoginAuthOrder? = null

        init {
            binding.root.setOnClickListener {
                order?.let { callback?.onCallback(it) }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_auth_layout, parent, false)
        // Id reported when a required child view is missing from the layout
        var missingId = R.id.iv_auth
        val ivAuth = view.findViewById<ImageView>(R.id.iv_auth)
        if (ivAuth != null) {
            // missingId is advanced before each lookup, so the exception names the first view that
            // is absent. For example, if iv_auth is found but tv_auth is not, the message names
            // tv_auth.
            missingId = R.id.tv_auth
            val tvAuth = view.findViewById<TextView>(R.id.tv_auth)
            if (tvAuth != null) {
                // The cast requires the inflated root to be a ConstraintLayout; any other root
                // type throws ClassCastException here.
                val binding = ItemLoginAuthLayoutBinding(view as ConstraintLayout, ivAuth, tvAuth)
                return AuthViewHolder(binding)
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val order = items[position]
        // The cast holds only because onCreateViewHolder creates every holder as an
        // AuthViewHolder.
        val vh = (holder as AuthViewHolder).also { it.order = order }
        // A null authInfo or a null isCustom is treated as a built-in order.
        if (order.authInfo?.isCustom == true) {
            IconLoader.of(vh.binding.root).load(vh.binding.ivAuth, R.drawable.ic_avatar_placeholder, order.authInfo?.icon)
            vh.binding.tvAuth.text = order.authInfo?.abbreviation
        } else {
            // Both "lark" and "larksuite" use the same icon but get different labels below. An
            // unrecognised auth value passes 0 rather than a bundled drawable.
            vh.binding.ivAuth.setImageResource(when (order.auth) {
                "feilian" -> R.drawable.ic_auth_feilian
                "lark" -> R.drawable.ic_auth_lark
                "larksuite" -> R.drawable.ic_auth_lark
                "weixin" -> R.drawable.ic_auth_weixin
                "dingtalk" -> R.drawable.ic_auth_dingtalk
                "ldap" -> R.drawable.ic_auth_ldap
                "aad" -> R.drawable.ic_auth_aad
                "authing" -> R.drawable.ic_auth_authing
                "okta" -> R.drawable.ic_auth_okta
                else -> 0
            })
            vh.binding.tvAuth.text = when (order.auth) {
                "feilian" -> TopGoApplication.instance.getString(R.string.app_name)
                "lark" -> TopGoApplication.instance.getString(R.string.login_auth_lark)
                "larksuite" -> TopGoApplication.instance.getString(R.string.login_auth_larksuite)
                "ldap" -> ldapDisplayName.takeIf { !it.isNullOrEmpty() } ?: TopGoApplication.instance.getString(R.string.login_auth_ldap)
                "weixin" -> TopGoApplication.instance.getString(R.string.login_auth_weixin)
                "dingtalk" -> TopGoApplication.instance.getString(R.string.login_auth_dingtalk)
                "aad" -> TopGoApplication.instance.getString(R.string.login_auth_aad)
                "authing" -> TopGoApplication.instance.getString(R.string.login_auth_authing)
                "okta" -> TopGoApplication.instance.getString(R.string.login_auth_okta)
                else -> ""
            }
        }
    }
}
