/*
 * Hooks to show and hide progress, plus delivery of the built email body.
 */
package it.zensalio.itf

interface SupportEmailBuilderListener {
    fun showProgress()
    fun hideProgress()
    fun emailBuildComplete(body: String)
}
