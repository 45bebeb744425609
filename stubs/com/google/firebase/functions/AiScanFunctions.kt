// Stand-in for the backend's AI image scan (a service no registry serves, and a real one would outgrow its callers): answers in the shape the scan code parses, a JSON ScannedUiModel; the input is only an image (base64), with no text to read products from, so the product list is empty.
package com.google.firebase.functions

import com.google.gson.Gson

internal object AiScanFunctions {

    /** The products the stand-in "finds" (RecipeProduct objects); none by default. */
    var scannedData: List<Any> = emptyList()

    fun scan(): String =
        Gson().toJson(
            mapOf(
                "debugData" to emptyList<Any>(),
                "scannedData" to scannedData,
                "attemptsLeft" to mapOf("attemptsLeft" to true, "timeStamp" to System.currentTimeMillis()),
            ),
        )
}
