package ch.coop.android.app.shoppinglist.common.result

/**
 * A result delivered later: the producer creates it and hands it to the consumer, the consumer registers
 * what to do on success and on failure, then the producer delivers the value or the error.
 * A result delivered before its listener is registered is kept and handed on at registration.
 */
class ResultCallback<T> private constructor() {

    private var successListener: ((T?) -> Unit)? = null
    private var failureListener: ((Throwable?) -> Unit)? = null
    private var delivered: (() -> Boolean)? = null

    // The consumer's side

    fun onSuccess(success: (T?) -> Unit) = apply { successListener = success; replay() }
    fun onFailure(failure: (Throwable?) -> Unit) = apply { failureListener = failure; replay() }
    fun onError(failure: (Throwable?) -> Unit) = onFailure(failure)
    fun success(action: (T?) -> Unit) = onSuccess(action)
    fun error(action: (Throwable?) -> Unit) = onFailure(action)
    fun doOnSuccess(action: (T?) -> Unit) = onSuccess(action)
    fun doOnError(action: (Throwable?) -> Unit) = onFailure(action)

    // The producer's side

    fun onSuccess(value: T?) = deliver { successListener?.invoke(value) != null }
    fun onFailure(error: Throwable?) = deliver { failureListener?.invoke(error) != null }
    fun onError(error: Throwable?) = onFailure(error)
    fun success(value: T?) = onSuccess(value)
    fun notifySuccess(value: T?) = onSuccess(value)
    fun failure(error: Throwable?) = onFailure(error)
    fun error(error: Throwable?) = onFailure(error)
    fun notifyError(error: Throwable?) = onFailure(error)
    fun fail(error: Throwable?) = onFailure(error)

    private fun deliver(handled: () -> Boolean) {
        delivered = if (handled()) null else ({ handled() })
    }

    private fun replay() {
        delivered?.let { deliver(it) }
    }

    companion object {
        fun <T> create(): ResultCallback<T> = ResultCallback()
        fun <T> start(): ResultCallback<T> = create()
    }
}
