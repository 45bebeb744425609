// Stand-in for Tealium Kotlin (not served by the registry): how much Tealium logs.
package com.tealium.core

enum class LogLevel {
    DEV,
    QA,
    PROD,
}
