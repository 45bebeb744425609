// Stand-in for firebase-functions (not served by the registry): what a callable function returned.
package com.google.firebase.functions

class HttpsCallableResult internal constructor(val data: Any?)
