// Stand-in for the Adapty SDK's error type (io.adapty:android-sdk): a failed request or purchase.
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
