package app.ui.support

import com.belvonix.cloudpc.entity.BaseEntity

/**
 * Shared stateless success handler for calls whose response is not used.
 */
object EmptyConsumer : Consumer<BaseEntity> {
    // The response is deliberately ignored.
    override fun accept(entity: BaseEntity) {
    }
}
