/*
 * Holds label strings, several of them with spaces, such as recentlyUsed as recently used;
 * getEventLabelForTab picks four of them by tab index.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

enum class TealiumEventLabel(val labelText: String) {
    search("search"),
    frequent("frequent"),
    recent("recent"),
    recentlyUsed("recently used"),
    categories("categories"),
    photo("photo"),
    scanHandwritten("scan handwritten"),
    uploadImage("upload image"),
    scanBarcode("scan barcode"),
    help("help"),
    news("news"),
    upgrade("upgrade")
}
