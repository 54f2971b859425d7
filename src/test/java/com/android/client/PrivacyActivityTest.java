/*
 * Robolectric tests for the consent screen PrivacyActivity shows before the game. A first launch
 * shows a CheckIdDialog with two link spans and refuse and agree buttons. Agreeing stores
 * _accepted=1 in the "_privacy_" preferences, starts UnityPlayerActivity and finishes, so later
 * launches skip the dialog. Each link opens an AlertDialog whose WebView shows policy HTML read
 * from assets. The helpers read Robolectric's latest-dialog state, so they must run after the
 * action that opened the dialog they expect, with the main looper idled after clicks that post
 * work.
 */
package com.android.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.norvomex.auth.IvyAuthFacade;
import com.norvomex.checkid.CheckIdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the consent dialog, if any,
     * is already shown when this returns.
     */
    private PrivacyActivity launch() {
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    private CheckIdDialog dialog() {
        // The cast holds only while the consent dialog is the newest dialog; once a policy
        // AlertDialog opens it becomes the latest, so tests keep their own reference to the
        // consent dialog.
        return (CheckIdDialog) ShadowDialog.getLatestDialog();
    }

    private SharedPreferences prefs() {
        // Reads the same file the activity uses, so tests can check or seed the consent flag; it
        // persists across launches within one test.
        return RuntimeEnvironment.getApplication().getSharedPreferences("_privacy_", Context.MODE_PRIVATE);
    }

    private void tapLink(CheckIdDialog d, String word) {
        Spanned text = (Spanned) d.contentView.getText();
        // Clicks every span whose covered text equals the word exactly; if none matches nothing is
        // clicked, and policy() then sees no new dialog.
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString().equals(word)) {
                s.onClick(d.contentView);
            }
        }
        // The click may only post the dialog's creation, so the looper is drained before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the policy dialog's title and the html its WebView shows as it is (loadData would read it as
    // a percent-encoded URL: cut at '#', non-ASCII garbled); asserts it opened
    private String policy() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The dialog's custom view is expected to be the WebView itself, not a layout wrapping it.
        WebView web = (WebView) shadowOf(d).getView();
        // Returns "title|html", for example "隐私保护指引概要|<h3>…", so callers can check the title with
        // startsWith and the body with contains.
        return shadowOf(d).getTitle() + "|" + shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private void close() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The only close control is the negative button; its label is checked before it is
        // clicked.
        assertEquals("关闭", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal may be posted, so the looper is idled before asserting the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void firstLaunchShowsConsentDialogThatOnlyButtonsClose() {
        launch();
        CheckIdDialog d = dialog();
        assertTrue(d.isShowing());
        // The consent message is checked only by its opening words, so the rest of the text can
        // change freely.
        assertTrue(d.messageView.getText().toString().startsWith("感谢您选择我们的游戏！"));
        assertEquals(View.VISIBLE, d.messageView.getVisibility());
        assertEquals(View.VISIBLE, d.contentLayout.getVisibility());
        Spanned text = (Spanned) d.contentView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two link spans are expected, in text order: user agreement first, privacy policy
        // second.
        assertEquals(2, links.length);
        String s0 = text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString();
        String s1 = text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString();
        assertEquals("用户协议|隐私政策", s0 + "|" + s1);
        assertEquals("拒绝|同意", d.cancelButton.getText() + "|" + d.confirmButton.getText());
        // The dialog's name and ID inputs must stay hidden while it is used for consent.
        assertEquals(View.GONE, d.nameInput.getVisibility());
        assertEquals(View.GONE, d.idInput.getVisibility());
        // Neither back nor a touch at (-10,-10), outside the window, may dismiss the dialog; only
        // the two buttons close it.
        d.onBackPressed();
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertTrue(d.isShowing());
    }

    @Test
    public void acceptSavesConsentOpensGameAndNextLaunchSkipsDialog() {
        PrivacyActivity a = launch();
        // The click alone hides the dialog, saves the flag and starts the next activity, with no
        // looper idle.
        dialog().confirmButton.performClick();
        assertFalse(dialog().isShowing());
        assertEquals(1, prefs().getInt("_accepted", 0));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Clears Robolectric's dialog record so the null check below proves the second launch
        // created no dialog, not that an old one was found.
        ShadowDialog.reset();
        PrivacyActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refuseFinishesSavesNothingAndOnlyOneCountsAsConsent() {
        PrivacyActivity a = launch();
        // Refusing finishes the activity without starting the game and without writing the key at
        // all.
        dialog().cancelButton.performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(prefs().contains("_accepted"));

        CheckIdDialog first = dialog();
        // Another launch while the flag is absent builds a fresh dialog rather than reusing the
        // refused one.
        launch();
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());

        // Any stored value other than 1, such as 2, is not consent: the dialog shows again and the
        // game is not started.
        prefs().edit().putInt("_accepted", 2).commit();
        PrivacyActivity other = launch();
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void linksOpenPolicyDialogsFromAssetsAndCloseKeepsConsent() {
        launch();
        // Kept here because each opened policy dialog replaces it as the latest dialog.
        CheckIdDialog consent = dialog();
        tapLink(consent, "用户协议");
        String agreement = policy();
        assertTrue(agreement.startsWith("示例游戏许可及服务协议|"));
        assertTrue(agreement.contains("<h3>示例游戏许可及服务协议</h3>"));
        close();
        tapLink(consent, "隐私政策");
        String privacy = policy();
        assertTrue(privacy.startsWith("隐私保护指引概要|"));
        assertTrue(privacy.contains("<h3>隐私保护指引概要</h3>"));
        close();
        // Closing both policy dialogs must leave the consent dialog open and still waiting for an
        // answer.
        assertTrue(consent.isShowing());
    }

    @Test
    public void missingAssetShowsNotExistText() {
        PrivacyActivity a = launch();
        // System resources do not contain the app's html files, so reading through this context
        // takes the missing-file branch.
        Context noAssets = new ContextWrapper(a) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // true selects the privacy policy and false the user agreement; the result is a fixed
        // message naming the missing asset path.
        IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(noAssets, true, null);
        assertEquals("隐私保护指引概要|<p>file assets/privacy.html not exist!</p>", policy());
        IvyAuthFacade.Singleton.INSTANCE.facade.showPolicyDialog(noAssets, false, null);
        assertEquals("示例游戏许可及服务协议|<p>file assets/user_agreement.html not exist!</p>", policy());
    }

    @Test
    public void gameOpensPolicyDialogs() {
        // Seeding 1 makes the launch skip consent and only start the game, whose intent is taken
        // below.
        prefs().edit().putInt("_accepted", 1).commit();
        Intent next = shadowOf(launch()).getNextStartedActivity();
        // Starts the game activity from the intent the consent activity produced, as a real run
        // would.
        Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();
        AndroidSdk.showPrivacyDialog();
        // The policy dialog appears only after pending main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy().contains("<h3>隐私保护指引概要</h3>"));
        close();
        AndroidSdk.showUserAgreementDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(policy().contains("<h3>示例游戏许可及服务协议</h3>"));
        close();
    }
}
