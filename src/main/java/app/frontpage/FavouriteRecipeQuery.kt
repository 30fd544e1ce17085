package app.frontpage

data class FavouriteRecipeQuery(

  val query: f3.h_2<String> = f3.h_2.c.a()
) : f3.l_2<FavouriteRecipeQuery.Data, FavouriteRecipeQuery.Data, f3.j_2.c_2> {

  @Transient
  private val variables: f3.j_2.c_2 = object : f3.j_2.c_2 {
    override fun b(): h3.f_2 {
      return object : h3.f_2 {
        override fun a(writer: h3.g_2) {
          // The variable is written only when query.b is set, so an unset query is left out of the
          // request entirely instead of being sent as null.
          if (this@FavouriteRecipeQuery.query.b) {
            writer.a("query", query.a)
          }
        }
      }
    }

    // This must follow the same key and condition as the writer in b(), or the map and the
    // serialized variables will disagree.
    override fun c(): Map<String, Any?>  {
      val result = mutableMapOf<String, Any?>()
      if (this@FavouriteRecipeQuery.query.b) {
        result["query"] = query.a
      }
      return result
    }
  }

  override fun a(): String = OPERATION_ID

  override fun b(): h3.m_2<Data> {
    return object : h3.m_2<Data> {
      override fun a(responseReader: h3.o_2): Data = Data(responseReader)
    }
  }

  override fun c(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: f3.p_2): ak.h_2 {
    return h3.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  override fun d(): String = QUERY_DOCUMENT

  override fun e(data: Data?): Data? = data

  override fun f(): f3.j_2.c_2 = variables

  override fun name(): f3.k_2 = OPERATION_NAME

  /**
   * Class represents GraphQL response object
   */
  data class Data(
    val recipe: List<Recipe>
  ) : f3.j_2.b_2  {
    override fun a(): h3.n_2 = object : h3.n_2 {
      override fun a(writer: h3.p_2) {
        writer.c(`$responseFields`[0], recipe) { value, listItemWriter ->
                                          value?.forEach { value -> listItemWriter.a(value?.marshaller())}}
      }
    }

    companion object {
      /**
       * The response key "recipe" is an alias for ioCentro_multiRecipes. Its argument q is bound
       * to the query variable by name, so renaming that variable means changing this map and
       * QUERY_DOCUMENT together.
       */
      private val `$responseFields`: Array<f3.n_2> = arrayOf(
        f3.n_2.g.c("recipe", "ioCentro_multiRecipes", mapOf("q" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "query"
                )), false, null)
      )

      /**
       * The list is declared non-nullable, so a null recipe list throws at the !! rather than
       * becoming an empty list.
       */
      operator fun invoke(reader: h3.o_2): Data = reader.run {
        Data(
                  recipe = reader.d(`$responseFields`[0]) { listItemReader -> listItemReader.a { Recipe(it) } }!!)
      }
    }
  }

  data class Recipe(
    val __typename: String,
    val _doc: String,
    /**
     * title of recipe
     */
    val title: String?,
    /**
     * main image of recipe
     */
    val heroImage: HeroImage?
  )  {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(`$responseFields`[0], __typename)
          writer.e(`$responseFields`[1], _doc)
          writer.e(`$responseFields`[2], title)
          writer.b(`$responseFields`[3], heroImage?.marshaller())
        }
      }
    }

    companion object {
      /**
       * Entry order fixes the indexes used by marshaller and invoke; inserting a field shifts
       * every index after it. The true flags mark title and heroImage as optional, matching the
       * nullable properties.
       */
      private val `$responseFields`: Array<f3.n_2> = arrayOf(
        f3.n_2.g.e("__typename", "__typename", null, false,
            null),
        f3.n_2.g.e("_doc", "_doc", null, false, null),
        f3.n_2.g.e("title", "title", null, true, null),
        f3.n_2.g.d("heroImage", "heroImage", null, true, null)
      )

      /**
       * __typename and _doc are required, and a missing value throws at the !!. Title and
       * heroImage may be null.
       */
      operator fun invoke(reader: h3.o_2): Recipe = reader.run {
        Recipe(
                  __typename = reader.b(`$responseFields`[0])!!,
                  _doc = reader.b(`$responseFields`[1])!!,
                  title = reader.b(`$responseFields`[2]),
                  heroImage = reader.c(`$responseFields`[3]) { HeroImage(it) })
      }
    }
  }

  /**
   * Image model
   */
  data class HeroImage(
    val __typename: String,
    val _doc: String
  )  {
    fun marshaller(): h3.n_2 {
      return object : h3.n_2 {
        override fun a(writer: h3.p_2) {
          writer.e(`$responseFields`[0], __typename)
          writer.e(`$responseFields`[1], _doc)
        }
      }
    }

    companion object {
      private val `$responseFields`: Array<f3.n_2> = arrayOf(
        f3.n_2.g.e("__typename", "__typename", null, false,
            null),
        f3.n_2.g.e("_doc", "_doc", null, false, null)
      )

      operator fun invoke(reader: h3.o_2): HeroImage = reader.run {
        HeroImage(
                  __typename = reader.b(`$responseFields`[0])!!,
                  _doc = reader.b(`$responseFields`[1])!!)
      }
    }
  }

  companion object {
    /**
     * The text must match the field tables above: the same alias, argument and selected fields.
     * Otherwise responses will not parse into these classes.
     */
    val QUERY_DOCUMENT: String = h3.k_2.a(
        "query FavouriteRecipeQuery(${'$'}query: String) {\n" +
            "  recipe: ioCentro_multiRecipes(q: ${'$'}query) {\n" +
            "    __typename\n" +
            "    _doc\n" +
            "    title\n" +
            "    heroImage {\n" +
            "      __typename\n" +
            "      _doc\n" +
            "    }\n" +
            "  }\n" +
            "}"
    )

    val OPERATION_NAME: f3.k_2 = object : f3.k_2 {
      override fun name(): String = "FavouriteRecipeQuery"
    }

    /**
     * This fixed identifier goes with this exact document, so keep the two paired whenever either
     * changes.
     */
    const val OPERATION_ID: String =
        "e1e20c4944e7f0cba2bddf90df751750178cbfde6919701c9ac74244aa867eed"
  }
}
