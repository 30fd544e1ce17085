/*
 * Sorts OrderedItem values in ascending getOrder; for example, orders 3 and 1 give a positive
 * result.
 */
package util.sort;

import java.util.Comparator;

import model.OrderedItem;

public class OrderComparator implements Comparator<OrderedItem> {
    @Override
    public int compare(final OrderedItem object1, final OrderedItem object2) {
        return object1.getOrder() - object2.getOrder() ;
    }
}
