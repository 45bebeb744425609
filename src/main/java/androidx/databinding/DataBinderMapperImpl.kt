/*
 * Maps a data-binding layout to its binding class and back. getDataBinder takes a layout id and
 * the root view, checks that the root's tag is the `layout/<name>_0` tag of that same layout, and
 * builds the matching binding. getLayoutId goes the other way, from a tag to a layout id. Both
 * when-blocks list the same six layouts. A layout missing from one of them would resolve in one
 * direction but not in the other.
 */
package androidx.databinding

import android.view.View
import app.databinding.AiFeaturedItemBinding
import app.databinding.CreateListFragmentBindingImpl
import app.databinding.ListSettingsBinding
import app.databinding.FragmentSuggestionsBindingImpl
import app.databinding.ProductDetailBinding
import app.databinding.SuggestionItemBindingImpl
import ch.coop.android.app.shoppinglist.R

/**
 * The mapper the data binding compiler would generate: DataBindingUtil creates it and asks it for the
 * binding of each data-binding layout (by layout id and the root's `layout/<name>_0` tag).
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        // A root without a tag can't be matched to a layout, so it fails here before any tag
        // comparison.
        val tag = view.tag ?: throw RuntimeException("view must have a tag")
        // Example: fragment_settings with the tag "layout/fragment_settings_0" gives a
        // ListSettingsBinding. The same id with any other tag throws, so a root from another
        // layout is never bound with the wrong class. Ids not listed give null.
        return when (layoutId) {
            R.layout.view_special_feature_item -> if (tag == "layout/view_special_feature_item_0") {
                AiFeaturedItemBinding(component, view)
            } else {
                throw IllegalArgumentException("The tag for view_special_feature_item is invalid. Received: $tag")
            }
            R.layout.fragment_create_list -> if (tag == "layout/fragment_create_list_0") {
                CreateListFragmentBindingImpl(component, view)
            } else {
                throw IllegalArgumentException("The tag for fragment_create_list is invalid. Received: $tag")
            }
            R.layout.fragment_settings -> if (tag == "layout/fragment_settings_0") {
                ListSettingsBinding(component, view)
            } else {
                throw IllegalArgumentException("The tag for fragment_settings is invalid. Received: $tag")
            }
            R.layout.fragment_refine -> if (tag == "layout/fragment_refine_0") {
                ProductDetailBinding(component, view)
            } else {
                throw IllegalArgumentException("The tag for fragment_refine is invalid. Received: $tag")
            }
            R.layout.fragment_suggestions -> if (tag == "layout/fragment_suggestions_0") {
                FragmentSuggestionsBindingImpl(component, view)
            } else {
                throw IllegalArgumentException("The tag for fragment_suggestions is invalid. Received: $tag")
            }
            R.layout.view_suggestion_item -> if (tag == "layout/view_suggestion_item_0") {
                SuggestionItemBindingImpl(component, view)
            } else {
                throw IllegalArgumentException("The tag for view_suggestion_item is invalid. Received: $tag")
            }
            else -> null
        }
    }

    /**
     * No layout here has several roots, so this variant never yields a binding.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    /**
     * Unknown or null tags give 0 instead of a layout id.
     */
    override fun getLayoutId(tag: String?): Int = when (tag) {
        "layout/view_special_feature_item_0" -> R.layout.view_special_feature_item
        "layout/fragment_create_list_0" -> R.layout.fragment_create_list
        "layout/fragment_settings_0" -> R.layout.fragment_settings
        "layout/fragment_refine_0" -> R.layout.fragment_refine
        "layout/fragment_suggestions_0" -> R.layout.fragment_suggestions
        "layout/view_suggestion_item_0" -> R.layout.view_suggestion_item
        else -> 0
    }

    /**
     * No BR ids are mapped to names here, so every id gives null.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
