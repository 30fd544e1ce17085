package recipes.model

/** A chef of the recipes tab: the cluster id, the name shown and the avatar image. */
data class Chef(val id: String, val name: String, val imageUrl: String)
