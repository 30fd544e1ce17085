/*
 * Wraps Appliance's invoke as a Function1, so TagListReader can hand it to readObject.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Appliance
import com.apollographql.apollo.api.internal.ResponseReader

object TagReader : Function1<ResponseReader, Appliance> {

    override fun invoke(reader: ResponseReader): Appliance {
        return Appliance.invoke(reader)
    }
}
