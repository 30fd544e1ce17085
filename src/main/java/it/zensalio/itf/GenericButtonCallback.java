/*
 * Reports a click to a listener, naming the button by an integer id.
 */
package it.zensalio.itf;

public interface GenericButtonCallback {

    void onButtonClicked(int buttonId);
}
