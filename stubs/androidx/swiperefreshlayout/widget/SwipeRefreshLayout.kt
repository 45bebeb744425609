package androidx.swiperefreshlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Stand-in for androidx.swiperefreshlayout (served, but not yet in pom.xml): holds one child,
 * reports a refresh to its listener; no pull gesture or spinner.
 */
open class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null

    var isRefreshing: Boolean = false

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    /** What the pull gesture does: shows the refresh and tells the listener. */
    fun refresh() {
        isRefreshing = true
        listener?.onRefresh()
    }
}
