package ch.coop.android.app.shoppinglist.common.log.tealium

import android.app.Application
import androidx.lifecycle.LifecycleCoroutineScope
import com.tealium.core.Environment
import dd.c_2
import kotlinx.coroutines.launch
import rg.k0_2
import tc.c_2 as tcC2
import tc.m_2
import tc.w_2
import uc.d_2
import uc.h_2
import uc.j_2
import gd.a_2 as gdA2

object TealiumHelper {

    private lateinit var tealium: com.tealium.core.Tealium

    private fun resolveLogLevel(): com.tealium.core.LogLevel {
        return when (Environment.valueOf("PROD")) {
            Environment.PROD -> com.tealium.core.LogLevel.PROD
            Environment.QA -> com.tealium.core.LogLevel.QA
            else -> com.tealium.core.LogLevel.DEV
        }
    }

    fun getEventLabelForTab(selectedTab: Int): TealiumEventLabel {
        return when (selectedTab) {
            0 -> TealiumEventLabel.frequent
            1 -> TealiumEventLabel.recent
            2 -> TealiumEventLabel.categories
            else -> TealiumEventLabel.search
        }
    }

    fun init(application: Application) {
        val environment = Environment.valueOf("PROD")
        val dispatchers = setOf(
            gdA2.a(m_2),
            c_2.b(m_2)
        )
        val collectors = setOf(
            h_2.a(tcC2),
            j_2.a(tcC2),
            uc.b_2.a(tcC2),
            d_2.a(tcC2),
        )
        val config = w_2(
            application,
            "example-account",
            "example-profile",
            environment,
            collectors = collectors,
            dispatchers = dispatchers
        )
        val tealiumInit = fd.a_2(application)
        config.v(resolveLogLevel())

        tealium = com.tealium.core.Tealium.E.a(
            "tealium_instance",
            config
        ) {
            dd.c_2.a(it)?.let { collector ->
                collector.N(tealiumInit)
            }
        }
    }

    fun trackEvent(
        event: TealiumCustomEvents,
        productsMap: Map<String, Any?>,
    ) {
        tealium.q(
            cd.c_2(
            event.eventName,
            productsMap
        ))
    }

    fun trackView(
        scope: LifecycleCoroutineScope,
        pageView: TealiumCustomEvents,
        productsMap: Map<String, Any?>
    ) {
        // Tealium view
        tealium.q(cd.d_2(
            pageView.eventName,
            productsMap
        ))

        // Remove deep link entries from the data layer
        scope.launch(k0_2.a()) {
            tealium.m().b().filter { it.startsWith("deep_link_") }
                .forEach { key -> tealium.m().remove(key) }
        }
    }
}
