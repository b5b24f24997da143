/*
 * Checks Home's start-up and sync paths against the backend reachable through server: the first
 * download, the version comparison that offers new questions, the Sync menu, offline and
 * unreachable cases, and history upload. Each test seeds preferences or database rows, starts
 * MainActivity, then polls with waitUntil because requests finish off the main thread, and reads
 * the results from app.database and the chapter grid. serverAt is the shared way to point
 * WebService at a closed local port; FlashCardTest uses it too, and every caller restores the
 * returned address in finally.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.models.realm.RealmChapter;
import com.mellavia.eguruba.models.realm.RealmHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

/** Jobs 2 and 4: Home's download, version check, Sync menu, offline paths and history sync. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends QuizTestBase {

    /** As LoginActivity leaves a guest. */
    @Before
    public void guest() {
        // Every test here starts as a skipped guest on subject 1 unless it changes these.
        app.preferences.setSkipped(true);
        app.preferences.setSubjectId("1");
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.GV_chapterList);
    }

    /**
     * Reads the title of the dialog opened last; it fails if no dialog has opened.
     */
    private static String dialogTitle() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString();
    }

    private static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void firstRunDownloadsDataAndShowsChaptersWithProgress() throws Exception {
        // a guest's answer: counted in the progress strip, but never sent to the server
        app.database.historyTable.createOrUpdate(new RealmHistory("h1", "-1", "1", "1", "101", "9", "1"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The grid gets an adapter only after the download finishes, so the test polls for it,
        // then drains the main looper so the progress strip is bound too.
        waitUntil(() -> grid(main).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, app.database.chapterTable.getAll().size());
        assertEquals(5, app.database.questionTable.getAll().size());
        assertEquals(15, app.database.optionTable.getAll().size());
        assertEquals(server.getVersion(), app.preferences.getVersion());
        assertEquals(2, grid(main).getAdapter().getItemCount());
        assertTrue(shows(grid(main), "Basic Science"));
        assertTrue(shows(grid(main), "Geography"));
        RecyclerView strip = main.findViewById(R.id.RV_progress_history);
        // Basic Science's 3 questions with one answered give 1/3; Geography's 2 unanswered give
        // 0/2.
        assertTrue(shows(strip, "1/3"));
        assertTrue(shows(strip, "0/2"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, app.database.historyTable.getHistoryToSync().size());
    }

    @Test
    public void olderStoredVersionOffersNewQuestionsAndOkayReloads() throws Exception {
        // A stored version older than the server's makes Home offer the update before showing
        // chapters, so the grid has no adapter until Okay is pressed.
        app.preferences.setVersion("2020-01-01 00:00:00");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("New Questions available!", dialogTitle());
        assertNull(grid(main).getAdapter());
        press(DialogAction.POSITIVE);
        waitUntil(() -> grid(main).getAdapter() != null);
        assertEquals(2, app.database.chapterTable.getAll().size());
        assertEquals(server.getVersion(), app.preferences.getVersion());
    }

    @Test
    public void equalOrNewerStoredVersionGoesStraightToChapters() throws Exception {
        // A version equal to the server's and a later one must both skip the offer; the wait ends
        // on either outcome, so a wrongly shown dialog fails the assertion instead of timing out.
        for (String stored : new String[]{server.getVersion(), "2099-01-01 00:00:00"}) {
            app.preferences.setVersion(stored);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            waitUntil(() -> grid(main).getAdapter() != null || ShadowDialog.getLatestDialog() != null);
            assertNull("update offered for stored " + stored, ShadowDialog.getLatestDialog());
            assertEquals(2, grid(main).getAdapter().getItemCount());
        }
    }

    @Test
    public void syncMenuAsksThenReloadsChapters() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> grid(main).getAdapter() != null);
        // A stale chapter 9 is added so the test can show the reload replaces the table rather
        // than merging into it.
        app.database.chapterTable.createOrUpdate(new RealmChapter("9", "Stale", "", "1", "", "0", ""));
        shadowOf(main).clickMenuItem(R.id.sync);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to refresh chapters?", confirm.getContentView().getText().toString());
        press(DialogAction.POSITIVE);
        waitUntil(() -> app.database.chapterTable.getAll().size() == 2 && grid(main).getAdapter() != null);
        for (Object chapter : app.database.chapterTable.getAll())
            assertNotEquals("9", ((RealmChapter) chapter).getChapter_id());
        assertEquals(2, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void offlineHomeAsksForConnectionAndSyncSaysNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection, so Home shows its dialog at
        // once and downloads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("No Internet Connection", dialogTitle());
        assertEquals(0, app.database.chapterTable.getAll().size());
        shadowOf(main).clickMenuItem(R.id.sync);
        // Sync still asks for confirmation; the missing connection is reported only after Okay.
        press(DialogAction.POSITIVE);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInUsersUnsyncedHistoryIsSentAndStoredAsSynced() throws Exception {
        // A logged-in user 7001 with two unsynced rows, one right and one wrong.
        app.preferences.setSkipped(false);
        app.preferences.setLoggedIn(true);
        app.preferences.setUserDetails(7001, "Tester", "");
        app.database.historyTable.createOrUpdate(new RealmHistory("right", "7001", "1", "1", "101", "12", "1"));
        app.database.historyTable.createOrUpdate(new RealmHistory("wrong", "7001", "1", "2", "201", "30", "0"));
        // The server's count is read first, so the check below holds whatever the server already
        // stored.
        int sent = server.getHistoryCount();
        Robolectric.setupActivity(MainActivity.class);
        // Sending is done once no row is left to sync; the server must then hold exactly two more.
        waitUntil(() -> app.database.historyTable.getHistoryToSync().isEmpty());
        assertEquals(sent + 2, server.getHistoryCount());
        assertEquals(2, app.database.historyTable.getAll().size());
        // the server answers "true"/"false"; the rows keep "1"/"0"
        RealmHistory right = (RealmHistory) app.database.historyTable.getHistoryByChapterId("1").get(0);
        RealmHistory wrong = (RealmHistory) app.database.historyTable.getHistoryByChapterId("2").get(0);
        assertTrue(right.isSynced());
        assertEquals("1", right.getIs_correct());
        assertEquals("0", wrong.getIs_correct());
    }

    /** Points WebService at url and gives back the address it had; null means a closed port of this machine, as in LoginTest. */
    static Object serverAt(Object url) throws Exception {
        // Opening and closing a socket on port 0 yields a free local port that nothing listens on
        // afterwards, so requests to it fail to connect.
        if (url == null) try (ServerSocket socket = new ServerSocket(0)) {
            url = "http://127.0.0.1:" + socket.getLocalPort() + "/api";
        }
        // baseURL is static, so this reflective write changes the address for every WebService
        // request in the process until it is set back.
        Field f = WebService.class.getDeclaredField("baseURL");
        f.setAccessible(true);
        Object had = f.get(null);
        f.set(null, url);
        return had;
    }

    @Test
    public void unreachableServerShowsStoredChaptersAndSyncKeepsThem() throws Exception {
        MainActivity first = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> grid(first).getAdapter() != null);
        // From here on requests go to a closed port; the first activity has already stored the
        // chapters.
        Object url = serverAt(null);
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            waitUntil(() -> grid(main).getAdapter() != null); // the version check fails
            shadowOf(main).clickMenuItem(R.id.sync);
            press(DialogAction.POSITIVE);
            // The failed sync is reported by toast, and the two stored chapters and fifteen
            // options stay.
            waitUntil(() -> "No internet Access, Check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(2, app.database.chapterTable.getAll().size());
            assertEquals(15, app.database.optionTable.getAll().size());
        } finally {
            serverAt(url);
        }
    }

    @Test
    public void emptyChapterListOnSyncKeepsStoredChapters() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> grid(main).getAdapter() != null);
        app.preferences.setSubjectId("9"); // the server has no chapters for it
        shadowOf(main).clickMenuItem(R.id.sync);
        press(DialogAction.POSITIVE);
        // The hidden progress bar marks the reload as finished; with no chapters returned the grid
        // keeps its two.
        waitUntil(() -> !main.findViewById(R.id.progressBar_home).isShown());
        assertEquals(2, app.database.chapterTable.getAll().size());
        assertEquals(2, grid(main).getAdapter().getItemCount());
    }

    @Test
    public void rotationWhileUpdateIsOfferedOffersItAgain() throws Exception {
        // An old stored version makes every Home offer the update.
        app.preferences.setVersion("2020-01-01 00:00:00");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Clearing the recorded dialogs lets the count below include only offers made after
        // recreation.
        ShadowDialog.reset();
        controller.recreate(); // each Home, the restored one too, must offer the update, not stay empty
        List<Fragment> homes = controller.get().getSupportFragmentManager().getFragments();
        // One offer is expected per Home fragment the manager holds, so a restored fragment that
        // skips the offer makes this wait time out.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == homes.size());
        // Declining each offer must still fill every Home's chapter grid.
        for (Dialog offer : ShadowDialog.getShownDialogs())
            ((MaterialDialog) offer).getActionButton(DialogAction.NEGATIVE).performClick();
        for (Fragment home : homes)
            waitUntil(() -> ((RecyclerView) home.getView().findViewById(R.id.GV_chapterList)).getAdapter() != null);
    }
}
