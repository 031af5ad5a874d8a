// Stand-in for the Adapty UI SDK's paywall view (io.adapty:android-ui): one button a product, then
// Restore and Close. There is no store here: a purchase fails and a restore finds no access level.
package com.adapty.ui

import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.ui.listeners.AdaptyUiEventListener
import youdao.pdf.cam.scanner.free.R

class AdaptyPaywallView(context: Context) : FrameLayout(context) {
    private var listener: AdaptyUiEventListener? = null

    fun showPaywall(viewConfiguration: AdaptyUI.LocalizedViewConfiguration, products: List<AdaptyPaywallProduct>?,
                    eventListener: AdaptyUiEventListener) {
        listener = eventListener
        // Unlike the Adapty UI SDK, which renders the layout described by the paywall's view
        // configuration, this stub ignores viewConfiguration and lays out plain buttons in a
        // vertical column.
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (product in products.orEmpty()) {
            column.addView(button(product.vendorProductId) {
                eventListener.onAwaitingSubscriptionUpdateParams(product, context) {
                    eventListener.onPurchaseStarted(product, context)
                    eventListener.onPurchaseFailure(AdaptyError("billing unavailable"), product, context)
                }
            })
        }
        column.addView(button(context.getString(R.string.vip_guide_restore)) {
            eventListener.onRestoreStarted(context)
            eventListener.onRestoreSuccess(AdaptyProfile(emptyMap()), context)
        })
        column.addView(button(context.getString(android.R.string.cancel)) {
            eventListener.onActionPerformed(AdaptyUI.Action.Close, context)
        })
        removeAllViews()
        addView(column)
    }

    private fun button(text: String, onClick: () -> Unit) = Button(context).apply {
        this.text = text
        setOnClickListener { onClick() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onPaywallShown(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.onPaywallClosed()
    }
}
