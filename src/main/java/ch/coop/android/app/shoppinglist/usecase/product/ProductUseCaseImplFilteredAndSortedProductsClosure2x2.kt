/*
 * Forwards each result it receives to the channel it holds, so a producer can hand results to a
 * consumer.
 */
package ch.coop.android.app.shoppinglist.usecase.product

import ch.coop.android.app.shoppinglist.usecase.product.model.FilteredAndSortedProducts

import kotlinx.coroutines.channels.SendChannel

import ch.coop.android.app.shoppinglist.common.result.ApiResult

/**
 * Bound reference to [SendChannel.send] of the given channel.
 */
internal class ProductUseCaseImplFilteredAndSortedProductsClosure2x2(
    private val channel: SendChannel<ApiResult<FilteredAndSortedProducts>>,
) : suspend (ApiResult<FilteredAndSortedProducts>) -> Unit {

    /**
     * send suspends while the channel has no room and throws if the channel has been closed.
     */
    override suspend fun invoke(apiResult: ApiResult<FilteredAndSortedProducts>) {
        channel.send(apiResult)
    }
}
