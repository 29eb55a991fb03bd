/*
 * Checks the stored game packs through GamePackDataBaseHelper: adding single packs and lists,
 * reading back every part of a pack, updating in place or by list, and deleting one or several. A
 * second check goes to GamePackDataBaseAdapter directly and shows that inserting a second pack
 * with an existing idx reports false and keeps the first row.
 */
package com.ralbetix.pdoubledr.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetix.pdoubledr.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored game packs. */
@RunWith(RobolectricTestRunner.class)
public class GamePackDataBaseTest {

    private GamePackDataBaseHelper mHlpDB = null;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        mHlpDB = GamePackDataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a pack whose every part carries the pack's idx, with field values that show which
     * stored column came back.
     */
    private static GamePack pack(long idx, String rom) {
        return new GamePack(idx, new GamePack.Roms(idx, rom, 2048, "mame"),
                new GamePack.Information(idx, "shoot", "icon", 10, "thumb", 20, "Title " + idx, "About " + idx, 5),
                new GamePack.Option(idx, 1, 2, 8, -1, 1, 9, 4, 3, 100, 100, 2, 1), new GamePack.Ad(idx, true, false));
    }

    /**
     * Collects the stored idx values in a sorted set, so comparisons do not depend on the order
     * the database returns rows.
     */
    private TreeSet<Long> stored() {
        TreeSet<Long> idxs = new TreeSet<>();
        for (GamePack pack : mHlpDB.getAllGamePack()) {
            idxs.add(pack.getIdx());
        }
        return idxs;
    }

    @Test
    public void packsAreAddedListedUpdatedAndDeleted() {
        mHlpDB.addGamePack(pack(1, "one.zip"));
        mHlpDB.addGamePackList(new ArrayList<>(Arrays.asList(pack(2, "two.zip"), pack(3, "three.zip"), pack(4, "four.zip"))));
        assertEquals(new TreeSet<>(Arrays.asList(1L, 2L, 3L, 4L)), stored());

        GamePack got = mHlpDB.getGamePack(3);
        assertEquals("three.zip", got.getRoms().getRom());
        assertEquals("Title 3", got.getInformation().getTitle());
        assertEquals("thumb", got.getInformation().getThumbnail());
        // The -1 checks that negative option values survive storage.
        assertEquals(-1, got.getOption().getVideoSync());
        assertEquals(1, got.getOption().getCheat());
        assertTrue(got.getAd().isStart());
        assertFalse(got.getAd().isEnd());
        // An idx that was never stored gives null, not an empty pack.
        assertNull(mHlpDB.getGamePack(99));

        // The pack read back is changed in place and written again, so update must find its row by
        // idx.
        got.getOption().setWaysStick(2);
        mHlpDB.updateGamePack(got);
        assertEquals(2, mHlpDB.getGamePack(3).getOption().getWaysStick());
        GamePack two = pack(2, "two-b.zip");
        // Updating by list replaces the whole row: the ROM name changes from two.zip to two-b.zip.
        mHlpDB.updateGamePack(new ArrayList<>(Arrays.asList(two)));
        assertEquals("two-b.zip", mHlpDB.getGamePack(2).getRoms().getRom());

        // Deletion goes by idx: the ROM name here is empty, yet the stored row for idx 1 is
        // removed.
        mHlpDB.deleteGamePack(pack(1, ""));
        mHlpDB.deleteGamePack(new ArrayList<>(Arrays.asList(pack(2, ""), pack(4, ""))));
        assertEquals(new TreeSet<>(Arrays.asList(3L)), stored());
    }

    @Test
    public void insertTellsWhetherTheRowWentIn() {
        GamePackDataBaseAdapter adt = new GamePackDataBaseAdapter(RuntimeEnvironment.getApplication());
        assertTrue(adt.insertGamePack(pack(7, "seven.zip")));
        // The second insert with idx 7 fails, and the row keeps seven.zip rather than again.zip.
        assertFalse(adt.insertGamePack(pack(7, "again.zip")));
        assertEquals("seven.zip", adt.selectGamePack(7).getRoms().getRom());
    }
}
