/*
 * Pairs each constant with a data key whose exact spelling and case matter. The keys mix
 * separators and capitals, as in page_attributes_URL and user_profile_profileInfo_profileID, so a
 * key cannot be rebuilt from its camelCase constant name by rule.
 */
package ch.coop.android.app.shoppinglist.common.log.tealium

enum class TealiumParameters(val parameterName: String) {
    eventAttributesEventName("event_attributes_eventName"),
    eventCategory("event_category"),
    eventAction("event_action"),
    platform("platform"),
    pageAttributesUrl("page_attributes_URL"),
    pagePageInfoLanguage("page_pageInfo_language"),
    pagePageInfoPageName("page_pageInfo_pageName"),
    pageType("page_type"),
    userProfileProfileInfoLoginStatus("user_profile_profileInfo_loginStatus"),
    userProfileProfileInfoProfileId("user_profile_profileInfo_profileID"),
    eventLabel("event_label"),
    productAttributesQuantity("product_attributes_quantity"),
    productAttributesVariant("product_attributes_variant"),
    productCategory01("product_category_01"),
    productListName("product_list_name"),
    listName("list_name"),
    productProductInfoProductName("product_productInfo_productName"),
    productProductInfoSku("product_productInfo_sku"),
}
