/*
 * Reports selection or deletion of an ingredient, each by its list position.
 */
package it.zensalio.itf;

public interface IngredientCallbacks {

    void onIngredientSelected(int position);

    void deleteIngredient(int position);
}
