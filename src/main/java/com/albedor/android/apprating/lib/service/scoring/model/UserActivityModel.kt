/*
 * Holds the stored rating state for a user: the never flag and the running score.
 */
package com.albedor.android.apprating.lib.service.scoring.model

import androidx.annotation.Keep

@Keep
data class UserActivityModel(
    var clickedNever: Boolean,
    var currentScore: Int,
)
