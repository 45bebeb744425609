// Stand-in for awesome-app-rating (com.suddenh4x.ratingdialog, not served by the registry): where mail feedback goes.
package com.suddenh4x.ratingdialog.preferences

import java.io.Serializable

data class MailSettings(val mailAddress: String, val subject: String) : Serializable
