/*
 * Wraps CelebrityChef's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.CelebrityChef
import com.apollographql.apollo.api.internal.ResponseReader

object ScoreReader : Function1<ResponseReader, CelebrityChef> {

    override fun invoke(reader: ResponseReader): CelebrityChef {
        return CelebrityChef.invoke(reader)
    }
}
