package ch.coop.android.app.shoppinglist.common.text

/** Characters that separate words in a search ("Coca-Cola", "Salz/Pfeffer"): read as a space. */
val spaceSeparatorRegex = Regex("[-_/+&]")

/** Characters a search ignores (punctuation, quotes, brackets): dropped. */
val ignoredCharactersRegex = Regex("[.,:;!?'’\"`´()\\[\\]{}*#%]")
