/*
 * Robolectric tests of the agreement and account dialogs against a local account web service
 * started for each test. They cover creating an account, a refused sign-in, no answer, empty
 * fields, cancel, and the two input filters. Helpers click the latest AlertDialog's buttons, type
 * into its fields, and wait for the wait dialog to close, which marks the reply as handled.
 */
package com.obnodor.specterspy.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.obnodor.specterspy.AccountSession;
import com.obnodor.specterspy.AppLogger;
import com.obnodor.specterspy.EmailFilter;
import com.obnodor.specterspy.R;
import com.obnodor.specterspy.UsernameFilter;
import com.obnodor.specterspy.database.DatabaseManager;
import com.obnodor.specterspy.database.TestHelper;
import com.obnodor.specterspy.database.models.UserModel;
import com.obnodor.specterspy.legacy.activities.SpecterSpy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import servers.AccountWebService;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		TestHelper.resetDatabase();
		this.server = AccountWebService.start();
		// Points the web service setting at this test's server before any activity is built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppLogger.KEY_WEB_SERVICE_URL, AccountWebService.baseUrl(this.server)).commit();
	}

	@After
	public void tearDown() {
		// Each test started its own server, so each stops it.
		this.server.stop(0);
	}

	private static SpecterSpy start() {
		return Robolectric.buildActivity(SpecterSpy.class).setup().get();
	}

	private static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(final int which) {
		latest().getButton(which).performClick();
		// Idling the main looper runs what the click posted, such as showing the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText field(final int id) {
		return (EditText) latest().findViewById(id);
	}

	private static void type(final int id, final String text) {
		field(id).setText(text);
	}

	/**
	 * Agrees, chooses a new account and types into its dialog.
	 */
	private static void typeANewAccount(final String username, final String password, final String email) {
		// The first positive button accepts the agreement, and the second chooses Create new
		// account.
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_POSITIVE);
		type(R.id.createNewAccountDialogUsername_edittext, username);
		type(R.id.createNewAccountDialogPassword_edittext, password);
		type(R.id.createNewAccountDialogEmail_edittext, email);
	}

	/**
	 * Presses the button, which shows the wait dialog, and waits for the reply to end it.
	 */
	private static void clickAndWaitForTheReply(final int which) throws Exception {
		click(which);
		// The ProgressDialog is the wait dialog that the confirm listener shows; the receiver
		// dismisses it once the reply broadcast arrives.
		final Dialog wait = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).findFirst().get();
		assertTrue(TestHelper.waitUntil(() -> !wait.isShowing()));
	}

	@Test
	public void agreeAndCreateAnAccountSignsInRunsThePendingActionOnceAndARestartShowsOk() throws Exception {
		final SpecterSpy activity = start();
		final Field manager = SpecterSpy.class.getDeclaredField("accountDialogManager");
		manager.setAccessible(true);
		// The action is set through the private accountDialogManager field, and the count shows
		// whether it ran and how often.
		final int[] ran = { 0 };
		((AccountDialogManager) manager.get(activity)).setPendingAction(() -> ran[0]++);

		typeANewAccount("ann", "secret", "ann@example.org");
		clickAndWaitForTheReply(DialogInterface.BUTTON_POSITIVE);

		assertTrue(AccountSession.isLoggedIn());
		assertEquals(1, ran[0]);
		final List<UserModel> users = DatabaseManager.getInstance().getHelper().getRuntimeExceptionDao(UserModel.class).queryForAll();
		assertEquals(1, users.size());
		assertEquals("ann@example.org", users.get(0).getEmail());

		// A second start finds the user logged in, and its agreement dialog then shows OK with the
		// negative button hidden.
		start();
		assertEquals("OK", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void disagreeClosesTheApp() {
		final SpecterSpy activity = start();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRefusedSignInReopensSignInWithTheUsername() throws Exception {
		start();
		click(DialogInterface.BUTTON_POSITIVE);
		// Negative on the account choice opens Sign In.
		click(DialogInterface.BUTTON_NEGATIVE);
		type(R.id.signInDialogUsername_edittext, "bob");
		type(R.id.signInDialogPassword_edittext, "wrong");
		clickAndWaitForTheReply(DialogInterface.BUTTON_POSITIVE);

		// The toast text is the refusal body that the server sent.
		assertEquals("Unknown username or wrong password.", ShadowToast.getTextOfLatestToast());
		assertEquals("bob", field(R.id.signInDialogUsername_edittext).getText().toString());
		// The password field comes back empty because only the username is passed back to the
		// dialog.
		assertEquals("", field(R.id.signInDialogPassword_edittext).getText().toString());
		assertFalse(AccountSession.isLoggedIn());
	}

	@Test
	public void noAnswerReopensCreateAccountWithWhatWasTyped() throws Exception {
		// The server is stopped before the request, so connecting fails and the task's catch
		// supplies the message.
		this.server.stop(0);
		start();
		typeANewAccount("ann", "secret", "ann@example.org");
		clickAndWaitForTheReply(DialogInterface.BUTTON_POSITIVE);

		assertEquals("The account service did not answer.", ShadowToast.getTextOfLatestToast());
		assertEquals("secret", field(R.id.createNewAccountDialogPassword_edittext).getText().toString());
		assertEquals("ann@example.org", field(R.id.createNewAccountDialogEmail_edittext).getText().toString());
		assertFalse(AccountSession.isLoggedIn());
	}

	@Test
	public void anEmptyFieldReopensTheDialogWithWhatWasTyped() {
		start();
		typeANewAccount("ann", "", "");
		click(DialogInterface.BUTTON_POSITIVE);

		// No request was sent, so the latest dialog is not a wait dialog.
		assertFalse(latest() instanceof ProgressDialog);
		assertEquals("ann", field(R.id.createNewAccountDialogUsername_edittext).getText().toString());
		assertEquals("Please fill in every field.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelReturnsToTheAccountChoice() {
		start();
		click(DialogInterface.BUTTON_POSITIVE);
		click(DialogInterface.BUTTON_NEGATIVE);
		// The second negative is Cancel on Sign In.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Create new account", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void filtersDropWhatTheyMust() {
		// Of the thirteen characters, the space, '@', '+' and '!' are dropped; a null Spanned is
		// fine because filter never reads dest.
		assertEquals("ann.b_c-1", new UsernameFilter().filter("ann .b_c-1@+!", 0, 13, null, 0, 0).toString());
		assertEquals("ann+b@c.org", new EmailFilter().filter("ann+b @c.org!", 0, 13, null, 0, 0).toString());
		// Nothing is dropped, so null tells the EditText to keep the source.
		assertEquals(null, new EmailFilter().filter("ann@c.org", 0, 9, null, 0, 0));
	}
}
