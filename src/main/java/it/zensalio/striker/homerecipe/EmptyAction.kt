package it.zensalio.striker.homerecipe

/**
 * A no-op action.
 */
internal object EmptyAction : () -> Unit {
    /**
     * Returns Unit without side effects, so repeated calls are harmless.
     */
    override fun invoke() = Unit
}
