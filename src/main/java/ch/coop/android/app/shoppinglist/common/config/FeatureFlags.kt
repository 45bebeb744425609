package ch.coop.android.app.shoppinglist.common.config

/** Features switched by the kind of build: sending logs (a support tool) in debug builds, crash reports in release builds. */
object FeatureFlags {
    val sendLogsEnabled: Boolean get() = DebugConfig.isDebugBuild
    val crashReportingEnabled: Boolean get() = !DebugConfig.isDebugBuild

    fun current(): FeatureFlags = this
}
