/*
 * Names each analytics event by the string TealiumHelper sends. Only eventName leaves the app, so
 * renaming a constant changes no tracking, while editing its string does.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

enum class TealiumCustomEvents(val eventName: String) {
    // User
    accountSignup("account_signup"),
    login("login"),
    logout("logout"),

    // View
    pageview("pageview"),

    addToList("add_to_list"),
    viewItemList("view_item_list"),
    navigation("navigation"),

    /**
     * The constant's spelling differs from its string: scannAddToList is sent as scan_add_to_list.
     */
    scannAddToList("scan_add_to_list"),
    photoAddToList("photo_add_to_list"),
    uploadAddToList("upload_add_to_list"),

    forceTouchList("force_touch_list"),
    kiList("ki_list"),
    overlayList("overlay_list"),

    createList("create_list"), // Create new Lists
    shareList("share_list"),
    duplicateList("duplicate_list"),

    messageShareList("message_share_list"),

    refineProduct("refine_product"),
    checkProduct("check_product"), // Check item as ready
    moveProduct("move_product"),
    addPictureProduct("add_picture_product"),
    deleteProduct("delete_product"), // Removing item
    changeProductCategory("change_product_category"),
    /**
     * This constant uses snake case, unlike its neighbours, and its string matches the name
     * exactly.
     */
    feedback_missing_product("feedback_missing_product"),
    editProductName("edit_product_name"),
    importRecipe("import_recipe"),
}
