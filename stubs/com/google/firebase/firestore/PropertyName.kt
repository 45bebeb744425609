// Stand-in for firebase-firestore (not served by the registry): the field name a model property is stored under.
package com.google.firebase.firestore

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
