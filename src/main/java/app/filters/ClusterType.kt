package app.filters

/** The kinds of recipe cluster the recipes tab opens. */
enum class ClusterType { TEMPERATURE, MOOD, SEASON, COUNTRY, CHEF }
