/*
 * Gives each screen a readable page title made of a fixed prefix followed by the screen name.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

enum class TealiumPageName(val pageTitle: String) {
    home("WeNeed - Shopping list"),
    about("WeNeed - About"),
    dataPolicy("WeNeed - Data policy"),
    register("WeNeed - Register"),
    signIn("WeNeed - Sign in"),
    terms("WeNeed - Terms"),
}
