package model;

/** An item that has a place in a list: lower orders come first. */
public interface OrderedItem {
    int getOrder();
}
