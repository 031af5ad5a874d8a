// Stand-in for the Adapty SDK's result types (io.adapty:android-sdk).
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

fun interface ResultCallback<T> {
    fun onResult(result: AdaptyResult<T>)
}
