package ch.coop.android.app.shoppinglist

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.shop.ShopServer
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a device would: the manifest's App, then MainActivity as the launcher activity, with the
 * stand-ins and the stand-in shop server up. Prints the visible screen's texts and writes it to target/start.png.
 *
 *     mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 *
 * (Not a `*Test`, so the normal test run leaves it out.)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    companion object {
        private lateinit var server: ShopServer

        // Before the app is created: its hosts are the local shop server
        @JvmStatic
        @BeforeClass
        fun shopServer() {
            server = ShopServer().start()
            Hosts.restBaseUrl = server.restUrl
            Hosts.networkCheckUrl = server.url
        }

        @JvmStatic
        @AfterClass
        fun stopShopServer() = server.stop()
    }

    @Test
    fun start() {
        // The launcher activity, as the manifest names it
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest names no launcher activity for the package.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launcher.component!!.className) as Class<out AppCompatActivity>
        val controller = Robolectric.buildActivity(launcherClass, launcher).setup()
        // Repeatedly idling the main looper, with a short sleep between, lets the work that
        // background threads post back get done before the screen is read.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val activity = controller.get()

        // The activity's window, then the dialogs shown over it
        val windows = listOf(activity.window.decorView) +
            dialogs(activity.supportFragmentManager).mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }
        // The picture takes the size of the activity's window, and every dialog is drawn onto it.
        val width = activity.window.decorView.width
        val height = activity.window.decorView.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach { view ->
            canvas.save()
            // Centres a smaller window. For example, a 900 wide dialog over a 1080 wide window is
            // moved right by 90.
            canvas.translate((width - view.width) / 2f, (height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println("App: ${app.javaClass.simpleName}; screen: ${activity.javaClass.simpleName}, ${windows.size} window(s), ${width}x$height")
        windows.flatMap { texts(it, inHiddenGroups = false) }.forEach { println("  $it") }
        println("Picture: ${png.absolutePath}")
        // Ends the activity in lifecycle order, after the picture and texts are taken.
        controller.pause().stop().destroy()
    }

    /**
     * Also finds dialogs held by child fragment managers, with each parent listed before its
     * children.
     */
    private fun dialogs(manager: FragmentManager): List<DialogFragment> =
        manager.fragments.flatMap { listOfNotNull(it as? DialogFragment) + dialogs(it.childFragmentManager) }
}
