/*
 * Shared helpers for coroutines, resources, images, text links, keyboard, system bars and
 * vibration, all as top-level or extension functions with no shared state. Three coroutine
 * wrappers run a block on a given context and log any Throwable instead of rethrowing. Image
 * helpers work together: compressImage re-encodes into one cache file and checks each result with
 * getFileSizeMb, and deleteFile can remove that file by its path. setClickableLinks does the span
 * work for both TextView extension forms below it.
 */
package ch.coop.android.app.shoppinglist.common.extensions

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import ch.coop.android.app.shoppinglist.common.result.ApiResult
import ch.coop.android.app.shoppinglist.R
import ch.coop.android.app.shoppinglist.common.data.model.catalog.ApiProduct
import ch.coop.android.app.shoppinglist.common.model.generated.models.ProductSource
import ch.coop.android.app.shoppinglist.services.common.model.TextModel
import ch.coop.android.app.shoppinglist.services.common.model.toTextModel
import ch.coop.android.app.shoppinglist.services.product.model.ProductModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ch.coop.android.app.shoppinglist.common.log.AppLogger

/**
 * Switches to the given context and swallows any Throwable after logging, so the caller cannot
 * tell success from failure.
 */
suspend inline fun safeVoidCallWithContext(
    context: CoroutineContext,
    crossinline block: suspend () -> Unit
) {
    withContext(context) {
        try {
            block()
        } catch (e: Throwable) {
            AppLogger.error("Failed to execute block.", e)
        }
    }
}
/**
 * Wraps the outcome in ApiResult: data and success true on return, or a null data with the caught
 * error and success false.
 */
suspend inline fun <T : Any?> safeResultWithContext(
    context: CoroutineContext,
    crossinline block: suspend () -> T
): ApiResult<T> = withContext(context) {
    try {
        ApiResult(data = block(), error = null, success = true)
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        ApiResult<T>(data = null, error = e, success = false)
    }
}
/**
 * Returns null on failure, so when T is itself nullable a null result from the block looks the
 * same as a failure.
 */
suspend inline fun <T : Any?> safeCallWithContext(
    context: CoroutineContext,
    crossinline block: suspend () -> T
): T? = withContext(context) {
    try {
        block()
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        null
    }
}

fun createLocalizedResources(context: Context, desiredLocale: Locale): Resources {
    var conf: Configuration = context.resources.configuration
    // Copies the configuration before setting the locale so the caller's context keeps its own
    // locale; only the returned Resources use desiredLocale.
    conf = Configuration(conf)
    conf.setLocale(desiredLocale)
    val localizedContext = context.createConfigurationContext(conf)
    return localizedContext.resources
}

/**
 * Reads the whole asset as one buffer sized from available(), decodes it with the platform default
 * charset, and returns an empty string if anything throws.
 */
fun readAssetAsString(context: Context, assetFilePath: String): String {
    return try {
        val input = context.assets.open(assetFilePath)

        val size: Int = input.available()
        val buffer = ByteArray(size)
        input.read(buffer)
        input.close()

        String(buffer)
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
        null
    } ?: ""
}

/**
 * Returns null when the resolver yields no stream; Base64.DEFAULT output carries line breaks, so
 * callers needing one line must strip them.
 */
fun Uri.readUriAsBase64(context: Context): String? {
    val inputStream = context.contentResolver.openInputStream(this)
    val before_bytes = inputStream?.readBytes()
    inputStream?.close()
    return before_bytes?.let { Base64.encodeToString(it, Base64.DEFAULT) }
}

fun List<ApiProduct>.toProductModels(): List<ProductModel> {
    return map {
        ProductModel(
            owner = it.owner,
            categoryId = it.categoryId,
            popularityIndex = it.popularityIndex,
            productId = it.productId,
            imageName = it.imageName ?: "",
            name = it.name.toTextModel(),
            synonym = it.synonyms.toTextModel(),
            keywords = it.keywords.toTextModel(),
            brands = it.brands,
            source = when (it.source) {
                ProductSource.specificMinusCatalog.value -> ProductSource.specificMinusCatalog
                ProductSource.genericMinusCatalog.value -> ProductSource.genericMinusCatalog
                ProductSource.aiMinusImageMinusProducts.value -> ProductSource.aiMinusImageMinusProducts
                ProductSource.aiMinusImageMinusList.value -> ProductSource.aiMinusImageMinusList
                ProductSource.aiMinusText.value -> ProductSource.aiMinusText
                ProductSource.user.value -> ProductSource.user
                ProductSource.recipe.value -> ProductSource.recipe
                else -> ProductSource.unknown
            }
        )
    }
}

fun Uri.compressImage(context: Context, maxSizeMb: Int): Uri {
    var uri: Uri = this
    var qualityPercent = 100
    // Re-encode with decreasing JPEG quality until the file fits into maxSizeMb
    do {
        var inputStream: InputStream? = context.contentResolver.openInputStream(this)
        val bitmap = BitmapFactory.decodeStream(inputStream)

        inputStream?.close()

        val cacheFile = File(context.cacheDir, "compressed_image.jpeg")
        if (cacheFile.exists()) {
            cacheFile.delete()
        }

        val compressedFile = File(context.cacheDir, "compressed_image.jpeg")
        var fos = FileOutputStream(compressedFile)

        // If the receiver cannot be decoded, the loop breaks at once and the original uri is
        // returned unchanged.
        bitmap?.let {
            it.compress(Bitmap.CompressFormat.JPEG, qualityPercent, fos)
            fos.flush()
            fos.close()

            uri = Uri.fromFile(compressedFile)
        } ?: break
        // Quality runs 100, 98, …, 0, so at most 51 encodings happen; after the pass at 0 the
        // value becomes -2 and the loop stops whatever the size.
        qualityPercent -= 2
    } while (qualityPercent >= 0 && uri.getFileSizeMb(context) > maxSizeMb)

    return uri
}

@Throws(IOException::class)
fun Uri.getFileSizeMb(context: Context): Double {
    val fd = context.contentResolver.openFileDescriptor(this, "r")
    // A missing descriptor counts as zero bytes, which makes any size check pass; for example
    // 3,145,728 bytes gives 3.0 MB.
    val sizeInBytes = fd?.statSize ?: 0L
    fd?.close()
    val sizeInMB = sizeInBytes / (1024.0 * 1024.0)
    return sizeInMB
}

/**
 * Treats the uri path as a filesystem path, which suits file uris such as the one compressImage
 * returns; a null uri or path does nothing.
 */
fun deleteFile(uri: Uri?) {
    val path = uri?.path
    if (path != null) {
        File(path).delete()
    }
}

/**
 * Returns null for a null receiver or any decoding exception; API 28 and above use ImageDecoder,
 * older versions use MediaStore.
 */
fun Uri?.loadBitmap(context: Context): Bitmap? {
    var bitmap: Bitmap? = null
    val theUri: Uri = this ?: return bitmap
    try {
        if (Build.VERSION.SDK_INT >= 28) {
            val source = ImageDecoder.createSource(context.contentResolver, theUri)
            bitmap = ImageDecoder.decodeBitmap(source)
        } else {
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, theUri)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return bitmap
}

fun setClickableLinks(
    textView: TextView,
    links: Array<Pair<String, View.OnClickListener?>>,
    boldColor: Int = Color.BLACK,
    isBold: Boolean = true
) {
    val spannableString = SpannableString(textView.text)

    // Each search starts one past the previous match, so links must be listed in the order their
    // texts appear; repeated link texts bind to successive occurrences.
    var startIndexOfLink = -1
    for (link in links) {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(textPaint: TextPaint) {
                // Links with a listener take boldColor and are underlined only when isBold is
                // true; links without one are drawn in the accent color and do nothing on click.
                if (link.second != null) {
                    textPaint.setColor(boldColor)
                    textPaint.isUnderlineText = isBold
                } else {
                    textPaint.setColor(textView.resources.getColor(R.color.colorAccent))
                }
            }

            override fun onClick(view: View) {
                // Resetting the selection to 0 and invalidating removes the highlight that
                // LinkMovementMethod leaves on the tapped span.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second?.onClick(view)
            }
        }
        startIndexOfLink = textView.text.toString().indexOf(link.first, startIndexOfLink + 1, false)

        spannableString.setSpan(
            clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // LinkMovementMethod is required for ClickableSpan taps to reach onClick.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.setText(spannableString, TextView.BufferType.SPANNABLE)
}

// The extension forms screens call (TrackingFragment, LoginFragment)
fun TextView.setClickableLinks(vararg links: Pair<String, View.OnClickListener?>) =
    setClickableLinks(this, arrayOf(*links))

/**
 * Uses the defaults: black, underlined links.
 */
fun TextView.setClickableLinksWithDefaults(links: Array<Pair<String, View.OnClickListener?>>) =
    setClickableLinks(this, links)

fun enableMarquee(toolbar: Toolbar) {
    try {
        toolbar.children.forEach { view ->
            if (view is TextView) {
                // A marquee only scrolls while the view is selected; a repeat limit of -1 scrolls
                // indefinitely.
                view.ellipsize = TextUtils.TruncateAt.MARQUEE
                view.isSelected = true
                view.marqueeRepeatLimit = -1
            }
        }
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
    }
}

fun hideKeyboard(view: View) {
    // Launched in GlobalScope on the main dispatcher, so the work is not tied to any lifecycle and
    // runs after the current main-thread task.
    GlobalScope.launch(Dispatchers.Main) {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 1)
        view.clearFocus()
    }
}

fun showKeyboard(view: View) {
    GlobalScope.launch(Dispatchers.Main) {
        // Waits 150 ms on the main dispatcher before asking the input method manager to show the
        // keyboard.
        delay(150)
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 1)
    }
}

fun Context.isGestureNavigationEnabled(): Boolean {
    var mode = 0
    try {
        // Reads the secure setting by its string name; absence of the setting counts as not
        // gesture navigation.
        mode = Settings.Secure.getInt(
            contentResolver,
            "navigation_mode"
        )
    } catch (e: Settings.SettingNotFoundException) {
        // Handle exception if the setting is not found
        return false
    }


    // If the mode is 2, gesture navigation is enabled
    return mode == 2
}

fun Context.getNavigationBarHeight(): Int {
    // Resolves the framework's navigation_bar_height dimension by name at runtime and returns it
    // in pixels.
    return resources.getDimensionPixelSize(
        resources.getIdentifier(
            "navigation_bar_height", "dimen",
            "android"
        )
    )
}

val Int.px: Int
    get() {
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        // Uses system display metrics and truncates, e.g. 10.px at density 2.75 gives 27.5,
        // returned as 27.
        return (this * metrics.density).toInt()
    }

/**
 * Same conversion as px but keeps the fraction, e.g. 10 at density 2.75 gives 27.5f.
 */
fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

fun vibrate(context: Context) {
    try {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrate for 50 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(50, 100))
        }
    } catch (e: Throwable) {
        AppLogger.error("Failed to execute block.", e)
    }
}

// An extension, as all its callers use it (a plain overload would clash on the JVM)
fun Window.applyStatusBarColor(context: Context, color: Int) {
    // The flag must be set for statusBarColor to take effect; color is a resource id resolved
    // through the given context.
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    statusBarColor = context.getColor(color)
}
