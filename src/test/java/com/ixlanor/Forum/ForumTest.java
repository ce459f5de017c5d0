/*
 * Exercises the community forum screens reached from MainActivity's community menu item, using a
 * ForumServer started fresh for each test with two accounts. Each test opens the subject list and
 * then moves between fragments by clicking views. After each click it idles the main looper and
 * reads the fragment in the frame container, because fragment transactions and list bindings only
 * land there after idling. AsyncTasks run on the calling thread, so server replies are handled
 * within the click. Login state lives in the user_login preferences, which tests also write
 * directly to act as logged in, logged out, or holding a wrong password.
 */
package com.ixlanor.Forum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlanor.MainActivity;
import com.ixlanor.MainActivityTest;
import com.ixlanor.Forum.forms.*;
import com.ixlanor.Forum.subject_list.FragmentSubjectList;
import com.ixlanor.Forum.subject_list_detail.FragmentSubjectDetail;
import com.torneto.cleanandsobertoolboxandroid.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import standin.ForumServer;

/** The forum from MainActivity's community menu item, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Created by startServer and stopped by stopServer around each test, so subjects and posts
     * never carry over between tests.
     */
    ForumServer server;
    MainActivity main;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. Each further argument is a user:password
        // pair, and the first pair is the one the login test succeeds with.
        server = ForumServer.start(0, "ann:secret", "bob:hunter2");
        // Publishes the server's address as a system property before any screen is opened.
        System.setProperty("forum.server.url", server.url());
        // Each AsyncTask runs on the thread that executes it, so its result is already delivered
        // when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Fragment openCommunity() {
        // A returning user, so the first-launch path does not run. The community menu click then
        // puts the forum's first screen in the frame container.
        main = MainActivityTest.startReturning(1000);
        shadowOf(main).clickMenuItem(R.id.action_community);
        return shown();
    }

    Fragment shown() {
        // Idling lets pending fragment transactions commit; without it, findFragmentById would
        // still return the previous screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    void login(String user, String password) {
        // Stores credentials the way a successful login does, without going through the login
        // form.
        main.getSharedPreferences("user_login", 0).edit()
                .putString("username", user).putString("password", password).apply();
    }

    static View row(RecyclerView list, int i) {
        // Scrolling and idling make the RecyclerView lay out and bind the row.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Fragment click(View view) {
        view.performClick();
        return shown();
    }

    Fragment submit(Fragment form, int field, String text) {
        ((TextView) form.getView().findViewById(field)).setText(text);
        // The subject title field pairs with create_subject_button, and every other field pairs
        // with submit_button.
        return click(form.getView().findViewById(field == R.id.subject_title
                ? R.id.create_subject_button : R.id.submit_button));
    }

    @Test
    public void browseSubjectsPageByPageAndOpenOne() {
        // Thirty subjects are added in all, with Cravings added last. The assertions below expect
        // Cravings first and Subject 1 at the end.
        for (int i = 1; i <= 29; i++) server.addSubject("bob", "Subject " + i);
        int talk = server.addSubject("bob", "Cravings");
        // A string of 120 x characters, longer than the 100 characters a detail row shows before
        // cutting it.
        String longText = new String(new char[120]).replace('\0', 'x');
        server.addPost(talk, "bob", longText, false, null);
        // The assertions below expect this second post to be listed under Anonymous.
        server.addPost(talk, "ann", "Me too", true, null);

        FragmentSubjectList list = (FragmentSubjectList) openCommunity();
        // The first page holds 25 subjects, which leaves 5 for the second page.
        assertEquals(25, list.adapter.getItemCount());
        assertEquals("Cravings", text(row(list.recyclerView, 0), R.id.subject_title));
        assertEquals("2", text(row(list.recyclerView, 0), R.id.number_posts));
        // Scrolling to the last loaded row loads the next page, so 25 + 5 gives 30 rows.
        list.recyclerView.scrollToPosition(24);
        shown();
        assertEquals(30, list.adapter.getItemCount());
        assertEquals("Subject 1", list.adapter.data.get(29).title);
        // The last page has no next page; earlier pages are not loaded again.
        list.recyclerView.scrollToPosition(29);
        list.recyclerView.scrollToPosition(29);
        assertEquals(30, list.adapter.getItemCount());
        assertFalse(list.hasReachedBottom);

        // Tapping a subject row opens its detail fragment, added under the tag checked next.
        FragmentSubjectDetail detail = (FragmentSubjectDetail) click(row(list.recyclerView, 0));
        assertEquals("fragment_subject_detail", detail.getTag());
        assertEquals("Cravings", detail.title.getText().toString());
        assertEquals(View.GONE, detail.no_posts_text.getVisibility());
        assertTrue(detail.swipeRefreshLayout.isEnabled());
        View first = row(detail.recyclerView, 0), second = row(detail.recyclerView, 1);
        assertEquals("bob", text(first, R.id.subject_detail_post_owner));
        // Long content shows its first 100 characters followed by three dots until show_more is
        // pressed.
        assertEquals(longText.substring(0, 100) + "...", text(first, R.id.subject_detail_post_content));
        first.findViewById(R.id.show_more).performClick();
        assertEquals(longText, text(first, R.id.subject_detail_post_content));
        assertEquals("Anonymous", text(second, R.id.subject_detail_post_owner));
        // Short content has no show_more button.
        assertEquals(View.GONE, second.findViewById(R.id.show_more).getVisibility());

        server.addPost(talk, "bob", "Later", false, null);
        // reloadPosts fetches the posts again, and shown() idles so the new third post is bound
        // before row 2 is read.
        detail.reloadPosts();
        shown();
        assertEquals("Later", text(row(detail.recyclerView, 2), R.id.subject_detail_post_content));
    }

    @Test
    public void logInAndOutRegisterAndForgotPassword() {
        FragmentSubjectList list = (FragmentSubjectList) openCommunity();
        assertEquals("Login", list.logout_btn.getText().toString());
        // While logged out, the button reads Login and opens the login form.
        FragmentForum forum = (FragmentForum) click(list.logout_btn);

        forum.email.setText("ann");
        forum.password.setText("wrong");
        // A wrong password keeps the same form on screen and shows login_error_text.
        click(forum.btn_login);
        assertSame(forum, shown());
        assertEquals(View.VISIBLE, forum.login_error.getVisibility());
        assertEquals(main.getString(R.string.login_error_text), forum.login_error.getText().toString());

        forum.password.setText("secret");
        // Correct credentials return to the subject list and store the password and user id in
        // user_login.
        list = (FragmentSubjectList) click(forum.btn_login);
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        SharedPreferences login = main.getSharedPreferences("user_login", 0);
        assertEquals("secret", login.getString("password", null));
        assertEquals(1, login.getInt("user_id", 0));
        assertEquals("Logout", list.logout_btn.getText().toString());

        // Logging out removes the stored password and changes the button back to Login.
        list = (FragmentSubjectList) click(list.logout_btn);
        assertFalse(login.contains("password"));
        assertEquals("Login", list.logout_btn.getText().toString());

        // With no login, the new-subject button leads to the login form rather than the subject
        // form.
        forum = (FragmentForum) click(list.subject_button);
        // Account creation is a web page loaded in the register fragment's WebView.
        FragmentRegister register = (FragmentRegister) click(forum.btn_create_account);
        assertEquals("https://www.community-app.example/profile/subscribe_mobile/",
                shadowOf(register.webView).getLastLoadedUrl());
        // Popping the back stack returns to the same login fragment instance.
        main.getFragmentManager().popBackStack();
        assertSame(forum, shown());
        forum.btn_forgot_password.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Forgot Your Password?", shadowOf(dialog).getTitle().toString());
        // The dialog's positive button starts a view intent for the password page.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
    }

    @Test
    public void createSubjectPostReplyEditDeleteAndReport() {
        server.addSubject("bob", "Meetings");
        FragmentSubjectList list = (FragmentSubjectList) openCommunity();
        // The login is written after the list is open. The subject button still leads to the
        // subject form, so the login state is read when the button is clicked.
        login("ann", "secret");
        Fragment form = click(list.subject_button);
        assertTrue(form instanceof FragmentSubjectForm);
        // An empty title and a duplicate title are each refused with a toast, and the same form
        // stays in place.
        assertSame(form, submit(form, R.id.subject_title, ""));
        assertEquals("Your subject title can not be empty!", ShadowToast.getTextOfLatestToast());
        assertSame(form, submit(form, R.id.subject_title, "Meetings"));
        assertEquals("A subject with that title already exists!", ShadowToast.getTextOfLatestToast());
        // A valid title returns to the list with the new subject first, owned by the logged-in
        // user.
        list = (FragmentSubjectList) submit(form, R.id.subject_title, "First week");
        assertEquals("Your subject has been successfully created!", ShadowToast.getTextOfLatestToast());
        assertEquals("First week", list.adapter.data.get(0).title);
        assertEquals("ann", list.adapter.data.get(0).owner);

        FragmentSubjectDetail detail = (FragmentSubjectDetail) click(row(list.recyclerView, 0));
        // A subject with no posts shows no_posts_text. The text is hidden once the first post is
        // listed.
        assertEquals(View.VISIBLE, detail.no_posts_text.getVisibility());
        form = click(detail.comment_button);
        detail = (FragmentSubjectDetail) submit(form, R.id.post_content, "Day one done");
        assertEquals("Day one done", text(row(detail.recyclerView, 0), R.id.subject_detail_post_content));
        assertEquals(View.GONE, detail.no_posts_text.getVisibility());

        // The reply form opens with the replied-to post's content. The reply row below is then
        // signed with that post's owner.
        form = click(row(detail.recyclerView, 0).findViewById(R.id.post_reply_btn));
        assertTrue(form instanceof FragmentReplyPostForm);
        assertEquals("Day one done", ((FragmentReplyPostForm) form).post_reply_content.getText().toString());
        detail = (FragmentSubjectDetail) submit(form, R.id.post_content, "Well done");
        View reply = row(detail.recyclerView, 1);
        assertEquals("Well done", text(reply, R.id.subject_detail_post_content));
        assertEquals("In reply to ann", text(reply, R.id.post_reply_signature));

        form = click(row(detail.recyclerView, 0).findViewById(R.id.subject_detail_post_edit_btn));
        assertTrue(form instanceof FragmentEditPostForm);
        assertEquals("Day one done", ((FragmentEditPostForm) form).post_content.getText().toString());
        detail = (FragmentSubjectDetail) submit(form, R.id.post_content, "Day one, done!");
        assertEquals("Day one, done!", text(row(detail.recyclerView, 0), R.id.subject_detail_post_content));

        // Deleting the reply leaves only the first post.
        click(row(detail.recyclerView, 1).findViewById(R.id.subject_detail_post_delete_btn));
        assertEquals(1, detail.adapter.getItemCount());

        // Reporting a post is confirmed only by a toast.
        click(row(detail.recyclerView, 0).findViewById(R.id.subject_detail_post_report_btn));
        assertEquals("The post has been reported.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editAndDeleteOnlyOnOwnPostsAndRefusedPostsKeepTheForm() {
        int talk = server.addSubject("bob", "Sleep");
        server.addPost(talk, "bob", "Bob's post", false, null);
        server.addPost(talk, "ann", "Ann's post", true, null);
        FragmentSubjectList list = (FragmentSubjectList) openCommunity();
        login("ann", "secret");
        FragmentSubjectDetail detail = (FragmentSubjectDetail) click(row(list.recyclerView, 0));
        View bobs = row(detail.recyclerView, 0), anns = row(detail.recyclerView, 1);
        // Edit and delete show only on the post whose owner is the logged-in user.
        for (int id : new int[]{R.id.subject_detail_post_edit_btn, R.id.subject_detail_post_delete_btn}) {
            assertEquals(View.GONE, bobs.findViewById(id).getVisibility());
            assertEquals(View.VISIBLE, anns.findViewById(id).getVisibility());
        }

        // A refused post (wrong stored password) re-enables the form's button.
        login("ann", "stale");
        BasePostForm form = (BasePostForm) click(detail.comment_button);
        // The server refuses the post, so submit returns the same form instead of the detail
        // screen.
        assertSame(form, submit(form, R.id.post_content, "Hello"));
        assertTrue(form.submit_button.isEnabled());
        assertEquals("Your post could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());

        // Logged out: no edit or delete, and reply asks for a login.
        main.getSharedPreferences("user_login", 0).edit().remove("password").apply();
        main.getFragmentManager().popBackStack();
        // Popping the form returns to the detail fragment, and the row is looked up again so the
        // check sees it bound in the logged-out state.
        assertSame(detail, shown());
        anns = row(detail.recyclerView, 1);
        assertEquals(View.GONE, anns.findViewById(R.id.subject_detail_post_edit_btn).getVisibility());
        // Replying without a login leads to the login form.
        assertTrue(click(anns.findViewById(R.id.post_reply_btn)) instanceof FragmentForum);
    }
}
