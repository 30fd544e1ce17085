/*
 * Lists two action values, DELETE and SAVE, to choose between.
 */
package prinozo.viewmodel

enum class CustomModelAction {
    DELETE,
    SAVE
}
