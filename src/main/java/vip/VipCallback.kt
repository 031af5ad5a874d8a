package vip

/** Result of a purchase check or a restore. */
interface VipCallback {
    fun onSuccess()
    /**
     * message may be null, so a failure must be handled without it.
     */
    fun onFailed(message: String?)
}
