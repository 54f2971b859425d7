/*
 * Two-method callback: onAccept reports acceptance and onRefuse reports refusal.
 */
package app.auth.ui;

public interface ConsentListener {

    void onAccept();

    void onRefuse();

}
