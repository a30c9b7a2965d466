/*
 * Callback interface whose onAction runs after an ErrorDialog's OK button dismisses it.
 */
package app.dialog;

public interface ActionCallback {

    void onAction();
}
