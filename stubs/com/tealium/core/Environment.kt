// Stand-in for Tealium Kotlin (not served by the registry): the environment a Tealium instance reports to.
package com.tealium.core

enum class Environment(val environment: String) {
    DEV("dev"),
    QA("qa"),
    PROD("prod"),
}
