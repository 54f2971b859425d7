/*
 * A clickable text span that, when tapped, asks the shared IvyAuthFacade singleton to show its
 * policy dialog for the stored context.
 */
package app.auth.ui;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norvomex.auth.IvyAuthFacade;

public class PolicyLinkSpan extends ClickableSpan {

    public final Context context;

    public PolicyLinkSpan(IvyAuthFacade facade, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Same call as AgreementLinkSpan, except the second argument is false instead of true.
        IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(this.context, false, null);
    }
}
