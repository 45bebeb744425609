package ch.coop.android.app.shoppinglist.common.text

import java.text.Normalizer

/** Texts compared without their accents: "Crème brûlée" reads as "Creme brulee". */
object StringNormalizer {

    private val combiningMarks = Regex("\\p{Mn}+")

    fun normalize(text: String): String =
        combiningMarks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "")
}
