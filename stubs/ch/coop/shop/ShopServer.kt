// Stand-in for the shop's server (www.shop.example, not reachable here): a local HTTP server that answers the app's network check (200 on `/`) and the REST API's recipe details (`/rest/recipe?recipe=<id>`) from a JSON data file (default: the resource shop/recipes.json).
package ch.coop.shop

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class ShopServer(recipesJson: String = defaultRecipes()) {

    /** Recipe id (a recipe link's `recipe` parameter) -> recipe details, as in the data file. */
    private val recipes: JsonObject = JsonParser.parseString(recipesJson).asJsonObject
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The server's root, e.g. `http://127.0.0.1:PORT/`: the network check's URL; the REST base URL is [restUrl]. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"
    val restUrl: String get() = url + "rest/"

    init {
        server.createContext("/") { exchange ->
            when (exchange.requestURI.path) {
                "/" -> exchange.answer(200, "text/html", "<html><body>shop</body></html>")
                "/rest/recipe" -> {
                    val recipe = exchange.query()["recipe"]?.let { recipes.get(it) }
                    if (recipe != null) exchange.answer(200, "application/json", recipe.toString())
                    else exchange.answer(404, "application/json", """{"error":"unknown recipe"}""")
                }
                else -> exchange.answer(404, "text/plain", "not found")
            }
        }
    }

    fun start(): ShopServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun HttpExchange.query(): Map<String, String> =
        (requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun HttpExchange.answer(status: Int, contentType: String, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "$contentType; charset=utf-8")
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    companion object {
        fun defaultRecipes(): String =
            ShopServer::class.java.getResourceAsStream("/shop/recipes.json")!!.bufferedReader().use { it.readText() }
    }
}
