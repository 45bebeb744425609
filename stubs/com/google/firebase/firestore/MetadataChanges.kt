// Stand-in for firebase-firestore (not served by the registry): whether a listener also hears metadata-only changes.
package com.google.firebase.firestore

enum class MetadataChanges { EXCLUDE, INCLUDE }
