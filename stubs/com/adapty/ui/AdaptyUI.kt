// Stand-in for the Adapty UI SDK (io.adapty:android-ui): the called members only. A paywall's view
// configuration is its placement and locale; nothing is fetched.
package com.adapty.ui

import com.adapty.models.AdaptyPaywall
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback

object AdaptyUI {
    sealed class Action {
        object Close : Action()
    }

    class LocalizedViewConfiguration(val paywall: AdaptyPaywall)

    @JvmStatic
    fun getViewConfiguration(paywall: AdaptyPaywall, callback: ResultCallback<LocalizedViewConfiguration>) {
        callback.onResult(AdaptyResult.Success(LocalizedViewConfiguration(paywall)))
    }
}
