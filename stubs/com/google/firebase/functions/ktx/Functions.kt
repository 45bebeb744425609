// Stand-in for firebase-functions-ktx (not served by the registry): Firebase.functions(region).
package com.google.firebase.functions.ktx

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase

fun Firebase.functions(region: String): FirebaseFunctions = FirebaseFunctions.getInstance(region)
