/*
 * Implements CheckIdDialog.DialogCallback and keeps the ConsentListener passed to its constructor
 * in a public final field.
 */
package app.auth.ui;

import com.norvomex.auth.IvyAuthFacade;
import com.norvomex.checkid.CheckIdDialog;

public class CheckIdCallback implements CheckIdDialog.DialogCallback {

    public final ConsentListener listener;

    public CheckIdCallback(IvyAuthFacade facade, ConsentListener listener) {
        this.listener = listener;
    }

}
