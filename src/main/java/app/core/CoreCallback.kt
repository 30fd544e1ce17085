/*
 * Component element that receives each CoreResult through onResult.
 */
package app.core

import app.base.Component
import app.result.CoreResult

interface CoreCallback : Component.Element {
    fun onResult(result: CoreResult)
}
