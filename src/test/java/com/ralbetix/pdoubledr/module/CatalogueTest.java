/*
 * Exercises GameSearchManager and LoginManager under Robolectric against a GameServer on port 8765
 * that serves the stubs/gameserver/data folder. Each request goes through a helper whose listener
 * writes its outcome and payload into the shared fields mOutcome and mResponse. The helper then
 * waits through TestSupport.idleUntil until the outcome is set. setUp resets TestSupport and
 * starts the server before each test, and tearDown stops it. The two no-server tests stop that
 * server themselves, so they need setUp to have started it.
 */
package com.ralbetix.pdoubledr.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.ralbetix.pdoubledr.TestSupport;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.io.File;
import java.net.BindException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Catalogue search and login against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private HttpServer mServer = null;
    private Activity mAct = null;
    /** The listener's last call: "success" or "fail", and what it was handed. */
    private String mOutcome = null;
    private Object mResponse = null;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        try {
            // If port 8765 is already bound, the BindException leaves mServer null and the tests
            // use whatever answers on that port.
            mServer = GameServer.start(8765, new File("stubs/gameserver/data"));
        } catch (BindException e) {
            // The README's server command already serves the same data on this port.
        }
        mAct = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // mServer is null when the port was taken, so only a server that setUp started is stopped
        // here.
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private GameSearchManager.Response search(String genre, String text) throws Exception {
        // Always asks for page 0 with 10 per page in ascending order, so results come sorted by
        // idx and at most ten are returned.
        new GameSearchManager(mAct).search(new GameSearchManager.Request(genre, 0, 10, "asc", text),
                new GameSearchManager.Listener() {
                    @Override
                    public void success(GameSearchManager.Request req, GameSearchManager.Response res) {
                        mOutcome = "success";
                        mResponse = res;
                    }

                    @Override
                    public void fail(GameSearchManager.Request req, GameSearchManager.Response res) {
                        mOutcome = "fail";
                        mResponse = res;
                    }
                });
        // The manager must have shown a ProgressDialog by the time search returns, and must have
        // dismissed it once a listener method has run.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        TestSupport.idleUntil(() -> mOutcome != null);
        assertFalse(progress.isShowing());
        // Casting null gives null, so when fail is handed no response this helper returns null.
        return (GameSearchManager.Response) mResponse;
    }

    /**
     * Writes idx, a space, the title and a semicolon for each game, in response order; for
     * example, games 5 and 6 give "5 Star Blaster;6 Sky Blaster;".
     */
    private static String titles(GameSearchManager.Response res) {
        StringBuilder titles = new StringBuilder();
        for (GameSearchManager.Response.Info info : res.getArrInfo()) {
            titles.append(info.getIdx()).append(' ').append(info.getTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void searchByGenreReturnsThatGenresGames() throws Exception {
        GameSearchManager.Response res = search("shoot", "");
        assertEquals("success", mOutcome);
        assertEquals(2, res.getTcnt());
        assertEquals("5 Star Blaster;6 Sky Blaster;", titles(res));
        GameSearchManager.Response.Info info = res.getArrInfo()[0];
        assertEquals("http://127.0.0.1:8765/files/roms/starblast.zip", info.getUrlRom());
        // Reads the size from the same file the server measures, so the expected value follows the
        // data folder.
        assertEquals(new File("stubs/gameserver/data/roms/starblast.zip").length(), info.getRomSize());
        assertEquals(2, info.getOpt().getButtons());
        assertTrue(info.getAd().isEnd());
    }

    @Test
    public void searchByTextReturnsMatchingTitles() throws Exception {
        // An empty genre matches every genre, and the text matches titles as a case-insensitive
        // substring, so "brawler" finds both titles.
        assertEquals("1 Street Brawler;2 Brawler Returns;", titles(search("", "brawler")));
    }

    @Test
    public void searchWithoutServerFails() throws Exception {
        assertNotNull("a server started by hand answers on the port", mServer);
        mServer.stop(0);
        // With nothing listening, the search ends in fail, and fail is handed a null response.
        assertNull(search("", ""));
        assertEquals("fail", mOutcome);
    }

    private LoginManager.Response login(String uid) throws Exception {
        new LoginManager().login(new LoginManager.Request(uid), new LoginManager.Listener() {
            @Override
            public void success(LoginManager.Request req, LoginManager.Response resp) {
                mOutcome = "success";
                mResponse = resp;
            }

            @Override
            public void fail(LoginManager.Request req, LoginManager.Response resp) {
                mOutcome = "fail";
                mResponse = resp;
            }
        });
        TestSupport.idleUntil(() -> mOutcome != null);
        return (LoginManager.Response) mResponse;
    }

    @Test
    public void loginGivesTheAccountsCoins() throws Exception {
        LoginManager.Response resp = login("player1");
        assertEquals("success", mOutcome);
        assertEquals("player1", resp.getUuid());
        // The coin count is read from player1's row in accounts.tsv.
        assertEquals(120, resp.getCoinRemain());
    }

    @Test
    public void loginWithoutUidFailsWithTheServersMessage() throws Exception {
        LoginManager.Response resp = login("");
        assertEquals("fail", mOutcome);
        // For an empty uid the server answers result N with this msg, and the manager passes that
        // response to fail.
        assertEquals("uid is empty", resp.getMsg());
    }

    @Test
    public void noReplyFailsTheLogin() throws Exception {
        assertNotNull("a server started by hand answers on the port", mServer);
        mServer.stop(0);
        assertNull(login("player1"));
        assertEquals("fail", mOutcome);
    }
}
