/*
 * Turns the fields of cached entities into column values and back. TextModel and lists of strings
 * or ints are stored as JSON text through one shared Gson instance, and dates as epoch
 * milliseconds.
 */
package ch.coop.android.app.shoppinglist.services.cache.room.converters

import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

/**
 * Column conversions of the cached entities: texts and lists as JSON, dates as epoch milliseconds.
 */
class Converters {
    private val gson = Gson()

    fun textModelToString(model: TextModel?): String? = model?.let { gson.toJson(it) }

    /**
     * Null gives a default TextModel instead of null, so a read never yields a missing text.
     */
    fun stringToTextModel(value: String?): TextModel =
        value?.let { gson.fromJson(it, TextModel::class.java) } ?: TextModel("", "", "", "")

    fun stringListToString(list: List<String>?): String? = list?.let { gson.toJson(it) }

    /**
     * The TypeToken keeps the element type that erasure would otherwise drop. For example, the
     * text ["a","b"] reads back as a list of "a" and "b".
     */
    fun stringToStringList(value: String?): List<String>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }

    fun intListToString(list: List<Int>?): String? = list?.let { gson.toJson(it) }

    fun stringToIntList(value: String?): List<Int>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<Int>>() {}.type) }

    fun dateToTimestamp(date: Date?): Long? = date?.time

    /**
     * Example: 0 gives the epoch start; null stays null in both directions.
     */
    fun timestampToDate(value: Long?): Date? = value?.let { Date(it) }
}
