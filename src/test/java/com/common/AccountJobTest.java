/*
 * Drives the app's account pages through the AppTestBase helpers against the server each test
 * starts. createAccount and changePassword are shared step sequences. Each test then checks one of
 * these: what the screen shows, the activity's customerToken, contact or customerPassword fields,
 * or the latest alert's message. The password tests first sign the demo customer in with home's
 * Login, so that Settings is on the home page to be pressed.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/** Sign in, create an account, account settings, change password, sign out. */
public class AccountJobTest extends AppTestBase {

    /**
     * Needs a signed-in customer on a page that shows Settings. It reads no result, so callers
     * check the alert or activity.customerPassword afterwards.
     */
    private void changePassword(String password, String verify) {
        clickText("Settings");
        clickText("Change Password");
        type(id("editTextPassword"), password);
        type(id("editTextVerifyPassword"), verify);
        click(id("buttonUpdateAccount"));
    }

    /** Creates Sam Lee's account at store 1, whose loyalty is linked unless told otherwise. */
    private void createAccount(boolean linkLoyalty) {
        // A fresh start, so the flow always begins on the home page whatever an earlier step left
        // open.
        start();
        clickText("Locations");
        clickRow("Harbor Kitchen Wharf Street");
        click(id("buttonLocationBack"));
        // Set after the store row and Back, so the store now current gets the flag before Create
        // Account is pressed.
        activity.currentStore.linkPOSLoyalty = linkLoyalty;
        clickText("Login");
        clickText("Create Account");
        type(id("editTextEmail"), "sam@example.com");
        type(id("editTextName"), "Sam");
        type(id("editTextLastName"), "Lee");
        type(id("editTextPhoneNumber"), "5550100123");
        type(id("editTextCurrentPassword"), "secret12");
        type(id("editTextVerifyPassword"), "secret12");
        click(id("buttonCreateAccount"));
    }

    @Test
    public void createdAccountSignsOutAndInAgainAndItsContactShowsInSettingsAfterARestart() {
        createAccount(true);
        clickText("Logout");
        // Logging out must clear both the token and the cached contact, not only change the home
        // buttons.
        assertNull(activity.customerToken);
        assertNull(activity.contact);
        clickText("Login");
        signIn("sam@example.com", "secret12");
        // start() rebuilds the activity, so the Settings texts below must come from what the app
        // kept or reloads after a restart.
        start();
        clickText("Settings");

        // The consent boxes show only for a customer who joined loyalty.
        assertTrue(texts().containsAll(Arrays.asList("sam@example.com", "Sam", "Lee", "5550100123", "Allow text messages")));
    }

    @Test
    public void anAccountCreatedAtAStoreWithoutLoyaltyGoesOnToTheHomePage() {
        // With loyalty unlinked, creation must still finish signed in and on a page that shows
        // Logout.
        createAccount(false);

        assertTrue(texts().contains("Logout"));
        assertNotNull(activity.customerToken);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        start();
        clickText("Login");
        signIn("demo@example.com", "wrong-password");

        // The alert shows the server's refusal text word for word, and no token is kept.
        assertEquals("Invalid email address or password", alertMessage());
        assertNull(activity.customerToken);
    }

    @Test
    public void newPasswordsThatDontMatchAreRefused() {
        start();
        clickText("Login");
        signIn("demo@example.com", "demo1234");
        changePassword("newpass1", "newpass2");

        assertEquals("The new passwords don't match.", alertMessage());
        // The sign-in password is still held, so the mismatch was refused before anything replaced
        // it.
        assertEquals("demo1234", activity.customerPassword);
    }

    @Test
    public void aLoginAfterARefusedChangeKeepsThePassword() {
        start();
        clickText("Login");
        signIn("demo@example.com", "demo1234");
        clickText("Settings");
        // A wrong current password makes the server refuse the update. buttonLogin must then be
        // shown, or click() fails.
        type(id("editTextCurrentPassword"), "wrong-password");
        type(id("editTextPassword"), "newpass1");
        type(id("editTextVerifyPassword"), "newpass1");
        click(id("buttonUpdateAccount"));
        assertEquals("Invalid email address or password", alertMessage());
        // Signing in again with the right password must not replace the stored password with the
        // new one typed earlier.
        type(id("editTextCurrentPassword"), "demo1234");
        click(id("buttonLogin"));

        assertEquals("demo1234", activity.customerPassword);
    }

    @Test
    public void aChangedPasswordWorksAtTheNextSignIn() {
        start();
        clickText("Login");
        signIn("demo@example.com", "demo1234");
        changePassword("newpass1", "newpass1");
        // Two Back presses leave the change-password page and Settings. settle() runs what they
        // post before Logout is looked for.
        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        clickText("Logout");
        clickText("Login");
        // Signing in succeeds with the new password only if the change reached the server.
        signIn("demo@example.com", "newpass1");

        assertTrue(texts().contains("Logout"));
        assertEquals("Alex Rivera", activity.contact.fullName());
    }
}
