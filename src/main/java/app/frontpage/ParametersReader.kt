/*
 * A function value that reads beverage parameters from a response reader by delegating to
 * RecipeQuery.BeverageParameters.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.ResponseReader

object ParametersReader : Function1<ResponseReader, RecipeQuery.BeverageParameters> {
    override fun invoke(reader: ResponseReader): RecipeQuery.BeverageParameters {
        return RecipeQuery.BeverageParameters.invoke(reader)
    }
}
