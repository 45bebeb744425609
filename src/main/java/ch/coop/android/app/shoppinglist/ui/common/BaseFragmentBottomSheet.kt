/*
 * Gives a Material bottom sheet the same view-binding lifecycle as the other base fragments:
 * onCreateView inflates through the subclass's createBinding and stores the host activity, and
 * onDestroyView clears the binding. It adds no window, inset or page-tracking handling, and its
 * logging overrides only delegate to the Loggable defaults.
 */
package ch.coop.android.app.shoppinglist.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.logging.Logger
import ch.coop.android.app.shoppinglist.common.log.Loggable
import androidx.viewbinding.ViewBinding

abstract class BaseFragmentBottomSheet<B : ViewBinding> : BottomSheetDialogFragment(),
    Loggable {

    lateinit var mainActivity: FragmentActivity
    /**
     * Non-null only between onCreateView and onDestroyView, so subclasses read it with safe calls.
     */
    var binding: B? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        debug("OnCreateViewCalled")
        binding = createBinding(inflater, container)
        mainActivity = requireActivity()
        return binding?.root
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    // LOGGING
    override fun logger(): Logger {
        return super.logger()
    }

    override fun provideInnerLogger(clazz: Class<out Loggable>): Logger {
        return super.provideInnerLogger(clazz)
    }

    override fun debug(value: String) {
        return super.debug(value)
    }

    override fun error(value: String, throwable: Throwable?) {
        return super.error(value, throwable)
    }

    override fun onDestroyView() {
        debug("OnDestroyViewCalled")
        super.onDestroyView()
        binding = null
    }
}
