/*
 * Builds the main layout with MainViewHelper and GameListManager against a stub game server on
 * port 8765 and checks the game lists as the user would drive them. Each row is printed as
 * "idx:type". In these checks a game not stored shows type 1; a stored one shows 4 in the home and
 * category lists and 5 in the inventory. Downloads, cancels, failures and broken transfers run
 * through background tasks, so tests idle the main looper or wait on finishTasks before checking
 * the lists, the database and the ROM folder. Row and pack equality is checked on its own.
 */
package com.ralbetix.pdoubledr.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.ralbetix.pdoubledr.ParasiteMAME4all;
import com.ralbetix.pdoubledr.R;
import com.ralbetix.pdoubledr.TestSupport;
import com.ralbetix.pdoubledr.adapter.ParasiteAdapter;
import com.ralbetix.pdoubledr.database.GamePack;
import com.ralbetix.pdoubledr.database.GamePackDataBaseHelper;
import com.ralbetix.pdoubledr.dialog.GameOptionDialog;
import com.ralbetix.pdoubledr.module.GamePackManager;
import com.ralbetix.pdoubledr.module.GameSearchManager;
import com.ralbetix.pdoubledr.views.MainViewHelper;
import com.seleuco.mame4all.Emulator;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game lists, joined as MainActivity.init() and prepare() join them. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    private HttpServer mServer = null;
    private Activity mAct = null;
    private MainViewHelper mHlpMainView = null;
    private GameListManager mMgrGameList = null;
    private GameSearchManager.Response mResponse = null;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The fixed port must match the address used in failedDownloadResetsTheRow.
        mServer = GameServer.start(8765, new File("stubs/gameserver/data"));
        mAct = Robolectric.buildActivity(Activity.class).setup().get();
        // MainViewHelper.init looks its views up under this layout's root, so the layout is set
        // first.
        mAct.setContentView(R.layout.main);
        mHlpMainView = new MainViewHelper(mAct, null);
        mHlpMainView.init(mAct.findViewById(R.id.relative_main_root));
        mMgrGameList = new GameListManager(mAct, mHlpMainView);
        // Downloads write into the ROM folder, so it must exist before any test starts one.
        new ParasiteAdapter(mAct).prepareDefaultDirs();
    }

    @After
    public void tearDown() {
        // stop(0) ends at once and frees the fixed port for the next test.
        mServer.stop(0);
    }

    /** Searches the whole catalogue and fills the lists, as MainActivity.prepare() does. */
    private void showCatalogue() throws Exception {
        GameSearchManager.Request req = new GameSearchManager.Request();
        // A page size of 1000 keeps the whole stub catalogue in one answer.
        req.setPerpage(1000);
        new GameSearchManager(mAct).search(req, new GameSearchManager.Listener() {
            @Override
            public void success(GameSearchManager.Request request, GameSearchManager.Response response) {
                mResponse = response;
            }

            @Override
            public void fail(GameSearchManager.Request request, GameSearchManager.Response response) {
            }
        });
        // The search answers through its listener on the main thread, so the looper runs until the
        // response has arrived.
        TestSupport.idleUntil(() -> mResponse != null);
        mMgrGameList.initGameList(mResponse.getArrInfo());
    }

    /** A stored pack, as a finished download leaves it. */
    private GamePack store(long idx, String rom) {
        // Only the ROM part is filled; the other parts use their default constructors, as when a
        // pack is stored without a download.
        GamePack pack = new GamePack(idx, new GamePack.Roms(idx, rom, 1000, "mame"), new GamePack.Information(),
                new GamePack.Option(), new GamePack.Ad());
        GamePackDataBaseHelper.getInstance(mAct).addGamePack(pack);
        return pack;
    }

    private static ListAdapter home(MainViewHelper hlp) {
        return hlp.getHomeListView().getAdapter();
    }

    private String idxs(ListAdapter adt) {
        StringBuilder idxs = new StringBuilder();
        for (int i = 0; i < adt.getCount(); i++) {
            GameListRowData row = (GameListRowData) adt.getItem(i);
            // Each row becomes "idx:type", e.g. "3:4" for a stored game in the home list.
            idxs.append(row.getInfo().getIdx()).append(':').append(row.type).append(' ');
        }
        return idxs.toString().trim();
    }

    /** A catalogue game whose ROM lies at the address. */
    private static GameSearchManager.Response.Info game(long idx, String genre, String title, String romUrl, int romSize) {
        // Only idx, genre, title, ROM address and ROM size vary; the remaining fields are zero or
        // empty.
        return new GameSearchManager.Response.Info(idx, genre, title, "", "", 0, "", 0, romUrl, romSize, 0,
                new GameSearchManager.Response.Info.Opt(2), new GameSearchManager.Response.Info.Ad(false, false));
    }

    /** Clicks a control of the row as its list shows it. */
    private static void click(ListAdapter adt, int position, int id) {
        View row = adt.getView(position, null, null);
        // The control must be visible, so a test can only click what a user could.
        assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        row.findViewById(id).performClick();
    }

    /** Waits until every AsyncTask started so far has finished and reported. */
    private static void finishTasks() throws Exception {
        // A one-element array lets the anonymous task set the flag the waiting lambda reads.
        final boolean[] done = {false};
        // execute() uses AsyncTask's serial executor, so this empty task reaches onPostExecute
        // only after tasks queued before it have finished.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                done[0] = true;
            }
        }.execute();
        TestSupport.idleUntil(() -> done[0]);
    }

    @Test
    public void searchResultsFillEveryList() throws Exception {
        // Stored before the search, so game 3 is listed as downloaded in home (3:4) and appears in
        // the inventory (3:5).
        store(3, "ironfist.zip");
        showCatalogue();

        // The stub catalogue holds idx 1 to 8 in this order; only the stored game 3 has a type
        // other than 1.
        assertEquals("1:1 2:1 3:4 4:1 5:1 6:1 7:1 8:1", idxs(home(mHlpMainView)));
        // The ALL category lists the same rows as home, in the same order.
        assertEquals(idxs(home(mHlpMainView)), idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.ALL).getAdapter()));
        assertEquals("1:1 2:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.ACTION).getAdapter()));
        assertEquals("5:1 6:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.SHOOT).getAdapter()));
        assertEquals("8:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.OTHERS).getAdapter()));
        // The inventory holds only stored games, with its own row type 5.
        assertEquals("3:5", idxs(mHlpMainView.getInventoryListView().getAdapter()));
    }

    @Test
    public void downloadStoresThePackAndMovesTheRowToTheInventory() throws Exception {
        showCatalogue();
        ListAdapter download = mHlpMainView.getDownloadListView().getAdapter();
        ListAdapter inventory = mHlpMainView.getInventoryListView().getAdapter();
        mHlpMainView.selectMainMenu(MainViewHelper.Main.DOWNLOAD);
        // Home position 4 is idx 5, whose ROM is starblast.zip.
        click(home(mHlpMainView), 4, R.id.game_download);

        // Runs the main thread one message at a time, to see the row's progress before it leaves.
        int progress = 0;
        long deadline = System.currentTimeMillis() + 10000;
        // Stops when the finished download puts its row into the inventory, or after ten seconds.
        while (inventory.getCount() == 0 && System.currentTimeMillis() < deadline) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                // One message at a time, so each progress update can be seen before the row leaves
                // the download list.
                shadowOf(Looper.getMainLooper()).runOneTask();
                // The list view counts the rows its adapter holds at every step.
                assertEquals(download.getCount(), mHlpMainView.getDownloadListView().getCount());
                // Keeps the last progress seen while a row is in the download list; after the row
                // leaves, the value stays and must be 100.
                progress = download.getCount() > 0 ? ((GameListRowData) download.getItem(0)).getDownloadProgressValue() : progress;
            }
        }
        // Drains what remains before checking the files and lists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, progress);

        File rom = new File(new GamePackManager(mAct).getRomsDirectory() + "starblast.zip");
        // The downloaded file must be as long as the server's copy.
        assertEquals(new File("stubs/gameserver/data/roms/starblast.zip").length(), rom.length());
        GamePack stored = GamePackDataBaseHelper.getInstance(mAct).getGamePack(5);
        assertEquals("starblast.zip", stored.getRoms().getRom());
        assertEquals("mame", stored.getRoms().getEmu());
        // The stored size is the file's real length.
        assertEquals(rom.length(), stored.getRoms().getSize());
        // Home position 4 (idx 5) now shows the stored type 4.
        assertEquals("5:4", idxs(home(mHlpMainView)).split(" ")[4]);
        assertEquals("5:4 6:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.SHOOT).getAdapter()));
        assertEquals("5:5", idxs(inventory));
        assertEquals("", idxs(download));
    }

    @Test
    public void cancelStopsTheDownloadAndStoresNothing() throws Exception {
        // The latch holds the server's answer back, so the download is still in flight when it is
        // cancelled.
        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 picks any free port; the real port goes into the ROM address below.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/slow.zip", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        slow.start();
        GameSearchManager.Response.Info info = game(42, "action", "Slow Game",
                "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.zip", 4);
        try {
            mMgrGameList.initGameList(new GameSearchManager.Response.Info[]{info});
            click(home(mHlpMainView), 0, R.id.game_download);
            // Lets the started download put its row into the download list before cancel is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter download = mHlpMainView.getDownloadListView().getAdapter();
            click(download, 0, R.id.game_download_cancel);
            shadowOf(Looper.getMainLooper()).idle();
            // The server answers only after the cancel; the cancelled task must still store
            // nothing.
            release.countDown();
            finishTasks();
        } finally {
            slow.stop(0);
        }
        // After cancel the row is back to type 1 and no list or stored pack keeps the game.
        assertEquals("42:1", idxs(home(mHlpMainView)));
        assertEquals("", idxs(mHlpMainView.getDownloadListView().getAdapter()));
        assertEquals("", idxs(mHlpMainView.getInventoryListView().getAdapter()));
        assertNull(GamePackDataBaseHelper.getInstance(mAct).getGamePack(42));
    }

    @Test
    public void failedDownloadResetsTheRow() throws Exception {
        // The stub server has no file at this address, so the download fails.
        GameSearchManager.Response.Info info = game(43, "sport", "Missing Game",
                "http://127.0.0.1:8765/files/roms/missing.zip", 4);
        mMgrGameList.initGameList(new GameSearchManager.Response.Info[]{info});
        click(home(mHlpMainView), 0, R.id.game_download);
        shadowOf(Looper.getMainLooper()).idle();
        finishTasks();

        assertEquals("43:1", idxs(home(mHlpMainView)));
        // The failed game stays in its category list as not stored.
        assertEquals("43:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.SPORT).getAdapter()));
        assertEquals("", idxs(mHlpMainView.getDownloadListView().getAdapter()));
        assertNull(GamePackDataBaseHelper.getInstance(mAct).getGamePack(43));
    }

    @Test
    public void brokenDownloadResetsTheRowAndKeepsNoFile() throws Exception {
        // Each connection gets the first 1024 bytes of a chunked ROM, then the connection drops.
        final ServerSocket broken = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Each connection gets one 1024-byte chunk and is then closed without the final chunk, so
        // the body ends early. The loop ends when closing the server socket makes accept throw.
        new Thread(() -> {
            while (true) {
                try (Socket socket = broken.accept()) {
                    // Reads the request once, up to 8192 bytes, without parsing it.
                    socket.getInputStream().read(new byte[8192]);
                    OutputStream out = socket.getOutputStream();
                    // In chunked encoding the chunk size is hex, so 400 announces the 1024 bytes
                    // written next.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes("US-ASCII"));
                    out.write(new byte[1024]);
                    out.write("\r\n".getBytes("US-ASCII"));
                    out.flush();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
        // The listed size of 4096 is more than the 1024 bytes that ever arrive.
        GameSearchManager.Response.Info info = game(44, "sport", "Broken Game",
                "http://127.0.0.1:" + broken.getLocalPort() + "/broken.zip", 4096);
        try {
            mMgrGameList.initGameList(new GameSearchManager.Response.Info[]{info});
            click(home(mHlpMainView), 0, R.id.game_download);
            shadowOf(Looper.getMainLooper()).idle();
            finishTasks();
        } finally {
            // Closing the server socket ends the serving thread through its IOException.
            broken.close();
        }

        assertEquals("44:1", idxs(home(mHlpMainView)));
        assertEquals("", idxs(mHlpMainView.getInventoryListView().getAdapter()));
        assertNull(GamePackDataBaseHelper.getInstance(mAct).getGamePack(44));
        // The partial file must not be left in the ROM folder.
        assertFalse(new File(new GamePackManager(mAct).getRomsDirectory() + "broken.zip").exists());
    }

    @Test
    public void rowsInfosAndPacksOfOneGameAreOneKey() {
        // The two infos share only idx 7; genre, title, options and ads all differ.
        GameSearchManager.Response.Info info = new GameSearchManager.Response.Info(7, "sport", "A", "", "", 0, "", 0, "", 0, 0,
                new GameSearchManager.Response.Info.Opt(2), new GameSearchManager.Response.Info.Ad(false, false));
        GameSearchManager.Response.Info sameInfo = new GameSearchManager.Response.Info(7, "shoot", "B", "", "", 0, "", 0, "", 0, 0,
                new GameSearchManager.Response.Info.Opt(4), new GameSearchManager.Response.Info.Ad(true, true));
        GamePack pack = new GamePack(7, new GamePack.Roms(7, "a.zip", 1, "mame"), new GamePack.Information(),
                new GamePack.Option(), new GamePack.Ad());
        GamePack samePack = new GamePack(7, new GamePack.Roms(7, "b.zip", 2, "mame"), new GamePack.Information(),
                new GamePack.Option(), new GamePack.Ad());
        GamePack otherPack = new GamePack(8, new GamePack.Roms(8, "a.zip", 1, "mame"), new GamePack.Information(),
                new GamePack.Option(), new GamePack.Ad());

        // Infos with the same idx count as one key.
        assertEquals(1, new HashSet<>(Arrays.asList(info, sameInfo)).size());
        assertEquals(1, new HashSet<>(Arrays.asList(pack, samePack)).size());
        // Rows that have an info compare by the info's idx, whatever pack they hold.
        assertEquals(1, new HashSet<>(Arrays.asList(new GameListRowData(info, null), new GameListRowData(sameInfo, pack))).size());

        // A row without an info compares by its pack's idx, and a row with an info never equals
        // one without, in either direction.
        GameListRowData localOnly = new GameListRowData(null, pack);
        assertTrue(localOnly.equals(new GameListRowData(null, samePack)));
        assertFalse(localOnly.equals(new GameListRowData(null, otherPack)));
        assertFalse(localOnly.equals(new GameListRowData(info, pack)));
        assertFalse(new GameListRowData(info, pack).equals(localOnly));
    }

    @Test
    public void startRunsTheDownloadedGame() throws Exception {
        store(4, "garden.zip");
        showCatalogue();
        // Home position 3 is idx 4, stored here as garden.zip.
        click(home(mHlpMainView), 3, R.id.game_start);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(mAct).getNextStartedActivity();
        assertEquals(ParasiteMAME4all.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ParasiteMAME4all.class, started).setup();
        // The game name in the run line is the ROM name without .zip; the log entry is the failure
        // message.
        assertTrue(Emulator.getLog().get(0), Emulator.getLog().get(0).contains(" emu=mame game=garden "));
    }

    @Test
    public void deleteRemovesThePackAndResetsTheRow() throws Exception {
        store(4, "garden.zip");
        showCatalogue();
        ListAdapter inventory = mHlpMainView.getInventoryListView().getAdapter();
        // click() requires the control to be visible, so the plus control is clicked first to show
        // the row's delete and option controls.
        click(inventory, 0, R.id.game_plus_img);
        click(inventory, 0, R.id.game_delete);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(GamePackDataBaseHelper.getInstance(mAct).getGamePack(4));
        // Home position 3 (idx 4) is back to type 1, as is its row in the casual category.
        assertEquals("4:1", idxs(home(mHlpMainView)).split(" ")[3]);
        assertEquals("4:1", idxs(mHlpMainView.getCategoryListView(MainViewHelper.Category.CASUAL).getAdapter()));
        assertEquals("", idxs(inventory));
    }

    @Test
    public void optionsShowThePackAndStoreTheChange() throws Exception {
        GamePack pack = store(4, "garden.zip");
        // The stored options are changed before the search, so the dialog must show the stored
        // values and not defaults.
        pack.getOption().setVideoDepth(8);
        pack.getOption().setCheat(1);
        GamePackDataBaseHelper.getInstance(mAct).updateGamePack(pack);
        showCatalogue();
        ListAdapter inventory = mHlpMainView.getInventoryListView().getAdapter();
        click(inventory, 0, R.id.game_plus_img);
        click(inventory, 0, R.id.game_option);
        shadowOf(Looper.getMainLooper()).idle();

        GameOptionDialog dlg = (GameOptionDialog) ShadowDialog.getLatestDialog();
        int[] spinners = {R.id.video_aspect, R.id.video_rotate, R.id.video_depth, R.id.video_sync, R.id.sound,
                R.id.ways_stick, R.id.buttons, R.id.cpu_cores, R.id.cheat};
        StringBuilder shown = new StringBuilder();
        for (int id : spinners) {
            shown.append(((Spinner) dlg.findViewById(id)).getSelectedItem()).append(';');
        }
        // The labels of the selected items, in the order of the spinner ids above.
        assertEquals("Aspect mode 0;Rotate mode 0;Depth: 8 bit;Sync: off;Sound mode 9;Stick: 8 ways;Buttons: 6;"
                + "CPU cores: 3;Cheat: on;", shown.toString());

        ((Spinner) dlg.findViewById(R.id.ways_stick)).setSelection(1);
        // Lets the spinner's selection listener run before the dialog is closed.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog is what stores the change.
        dlg.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // After selecting the second stick item, the stored pack holds 4 while the depth of 8 is
        // kept; the inventory row's pack holds the same value.
        assertEquals(4, GamePackDataBaseHelper.getInstance(mAct).getGamePack(4).getOption().getWaysStick());
        assertEquals(8, GamePackDataBaseHelper.getInstance(mAct).getGamePack(4).getOption().getVideoDepth());
        assertEquals(4, ((GameListRowData) inventory.getItem(0)).getPack().getOption().getWaysStick());
    }
}
