/*
 * A clickable text span that, when tapped, asks the shared IvyAuthFacade singleton to show its
 * policy dialog for the stored context.
 */
package app.auth.ui;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norvomex.auth.IvyAuthFacade;

public class AgreementLinkSpan extends ClickableSpan {

    public final Context context;

    public AgreementLinkSpan(IvyAuthFacade facade, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Same call as PolicyLinkSpan, except the second argument is true instead of false.
        IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(this.context, true, null);
    }
}
