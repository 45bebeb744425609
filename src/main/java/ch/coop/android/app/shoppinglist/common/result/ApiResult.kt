package ch.coop.android.app.shoppinglist.common.result

/**
 * The outcome of a call: its [data] when it succeeded, its [error] when it failed.
 */
data class ApiResult<T>(val data: T?, val error: Throwable?, val success: Boolean) {

    val isSuccess: Boolean get() = success
    val value: T? get() = data
    val exception: Throwable? get() = error

    @JvmName("succeeded")
    fun isSuccess(): Boolean = success
    fun data(): T? = data
    fun error(): Throwable? = error
    fun exception(): Throwable? = error

    companion object {
        fun <T> success(data: T?): ApiResult<T> = ApiResult(data, null, true)
        fun <T> failure(error: Throwable? = null): ApiResult<T> = ApiResult(null, error, false)
        fun <T> error(error: Throwable?): ApiResult<T> = failure(error)
    }
}
