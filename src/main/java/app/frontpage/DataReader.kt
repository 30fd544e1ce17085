package app.frontpage

import app.frontpage.RecipeQuery.Data
import h3.ResponseFieldMapper
import h3.ResponseReader

/**
 * Returns Any? so the shared mapper type fits; the result is always a Data.
 */
class DataReader : ResponseFieldMapper<Any?> {
    override fun map(responseReader: ResponseReader): Any? {
        return Data.map(responseReader)
    }
}
