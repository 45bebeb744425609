/*
 * Every page type string here equals its constant's name exactly.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

enum class TealiumPageType(val pageTypeName: String) {
    home("home"),
    about("about"),
    dataPolicy("dataPolicy"),
    register("register"),
    signIn("signIn"),
    terms("terms")
}
