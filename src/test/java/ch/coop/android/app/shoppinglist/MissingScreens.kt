package ch.coop.android.app.shoppinglist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * The navigation graph names screens by class, some not in the build yet: those show as a text naming the
 * class (a DialogFragment, so dialog destinations take it too). Screens that are in the build are made as usual.
 */
class MissingScreens : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        try {
            super.instantiate(classLoader, className)
        } catch (e: Fragment.InstantiationException) {
            MissingScreen().also { it.className = className }
        }

    class MissingScreen : DialogFragment() {
        var className = ""

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(requireContext()).apply { text = "Screen not in the build: $className" }
    }
}
