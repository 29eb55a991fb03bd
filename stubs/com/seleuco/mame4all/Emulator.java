/*
 * Stand-in for the MAME4all emulator's native bridge. No emulation happens here: each call is
 * printed and kept in a log, so that a run shows what the emulator was asked to do.
 */
package com.seleuco.mame4all;

import java.util.ArrayList;
import java.util.List;

public class Emulator {
    private static final List<String> sLog = new ArrayList<>();

    public static List<String> getLog() {
        return sLog;
    }

    private static void log(String line) {
        System.out.println("Emulator: " + line);
        sLog.add(line);
    }

    public static void directEmulate(String libPath, String resPath, String emu, String game, int aspect, int rotate,
            int depth, int sync, int frameskip, int sound, int stick, int buttons, int clockCpu, int clockSound,
            int cpuCores, int cheat) {
        log("directEmulate lib=" + libPath + " roms=" + resPath + " emu=" + emu + " game=" + game
                + " aspect=" + aspect + " rotate=" + rotate + " depth=" + depth + " sync=" + sync
                + " frameskip=" + frameskip + " sound=" + sound + " stick=" + stick + " buttons=" + buttons
                + " clock_cpu=" + clockCpu + " clock_sound=" + clockSound + " cores=" + cpuCores + " cheat=" + cheat);
    }

    public static void resume() {
        log("resume");
    }

    public static void setValue(int key, int value) {
        log("setValue " + key + " " + value);
    }
}
