/*
 * Checks that the network check rates a reachable host as GOOD: each test instance starts a local
 * shop server, points Hosts.networkCheckUrl at it, captures the success value from the callback,
 * and stops the server afterwards.
 */
package ch.coop.android.app.shoppinglist.ui.common

import ch.coop.android.app.shoppinglist.common.config.Hosts
import ch.coop.shop.ShopServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkStateCheckTest {

    private val server = ShopServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun reachableShopIsAGoodNetwork() = runBlocking {
        Hosts.networkCheckUrl = server.url
        var quality: NetworkStateCheck.NetworkQuality? = null

        // join waits for the launched check, so quality has been set before the assertion reads
        // it.
        NetworkStateCheck.launchNetworkCheck(this) { callback -> callback.onSuccess { quality = it } }.join()

        assertEquals(NetworkStateCheck.NetworkQuality.GOOD, quality)
    }
}
