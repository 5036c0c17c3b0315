// Stand-in for the game's Util: its millisecond clock, and the operating system helper, which here
// prints what it would open.
package net.minecraft;

import java.io.File;

public class class_156 {
    private class_156() {}

    public static long method_659() {
        return System.nanoTime() / 1_000_000L;
    }

    public static class_158 method_668() {
        return new class_158();
    }

    public static class class_158 {
        public void method_672(File file) {
            System.out.println("open folder: " + file);
        }

        public void method_670(String uri) {
            System.out.println("open web page: " + uri);
        }
    }
}
