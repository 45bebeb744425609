/*
 * Checks ProgressAndErrorFragment outside the app's navigation. It is shown as a dialog in a plain
 * AppCompatActivity, where the loading view is visible first. After a "loading_error" fragment
 * result is posted on the activity's fragment manager, the error view takes its place with the
 * posted message.
 */
package ch.coop.android.app.shoppinglist.ui.screens

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.ui.common.view.ProgressAndErrorFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstScreensTest {

    @Test
    fun progressSwitchesToTheErrorViewOnTheLoadingErrorResult() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup creates it and the fragment inflates its
        // views.
        controller.get().setTheme(R.style.Theme_CoopMainTheme)
        val activity = controller.setup().get()
        val fragment = ProgressAndErrorFragment()
        fragment.show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.loading_view)!!.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.error_view)!!.visibility)

        // The request key and the bundle key are both "loading_error", and the bundle value is
        // shown as the error text unchanged.
        activity.supportFragmentManager.setFragmentResult("loading_error", bundleOf("loading_error" to "List not found"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, root.findViewById<View>(R.id.loading_view)!!.visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.error_view)!!.visibility)
        assertEquals("List not found", root.findViewById<TextView>(R.id.error_message_text_view)!!.text.toString())
        // Ends the activity's lifecycle, since this test does not use the launching base class.
        controller.pause().stop().destroy()
    }
}
