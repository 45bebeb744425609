package ch.coop.android.app.shoppinglist.common.config

/**
 * The shop's two hosts, read only from here: the REST API's base URL (Retrofit in common/di/Modules.kt)
 * and the URL the network check fetches (ui/common/NetworkStateCheck.kt). Runs and tests point them at a
 * server on this machine (the shop server's stand-in, `ch.coop.shop.ShopServer`) before the app reads them.
 */
object Hosts {
    var restBaseUrl = "https://www.shop.example/rest/"
    var networkCheckUrl = "https://www.shop.example/"
}
