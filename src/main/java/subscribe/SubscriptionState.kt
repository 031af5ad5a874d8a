package subscribe

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Whether the Adapty paywall reported an active subscription (a purchase or a restore there). */
object SubscriptionState {
    @JvmField
    val subscribed = MutableLiveData(false)

    @JvmStatic
    fun updateSubscribed(value: Boolean) {
        // setValue may only be called on the main thread; other threads post, so their change
        // lands later.
        if (Looper.myLooper() == Looper.getMainLooper()) subscribed.value = value else subscribed.postValue(value)
    }
}
