/*
 * Reports the outcome of a confirmation prompt: either cancelled or confirmed.
 */
package d.o.a.api;

public interface ConfirmCallback{

    void onCancel();

    void onConfirm();
}
