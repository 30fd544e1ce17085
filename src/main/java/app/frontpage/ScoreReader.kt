package app.frontpage

import app.frontpage.RecipeQuery.CelebrityChef
import h3.ResponseReader

/**
 * Adapts CelebrityChef.map to a plain function for use as an object reader.
 */
object ScoreReader : Function1<ResponseReader, CelebrityChef> {

    override fun invoke(reader: ResponseReader): CelebrityChef {
        return CelebrityChef.map(reader)
    }
}
