// Stand-in for the maker's commons library (not served): inventory slots and Russian numerals.
package ixririo.plugins.commons;

public class Utils {

    /**
     * The slot of column x, row y in a 9-wide inventory.
     */
    public static int toSlot(int x, int y) {
        return y * 9 + x;
    }

    /**
     * The number and the word in the case it takes: 1 год, 2 года, 5 лет, 11 лет, 21 год.
     */
    public static String numeralInCase(int n, String one, String few, String many) {
        int tens = Math.abs(n) % 100;
        int units = tens % 10;

        String word = tens >= 11 && tens <= 14 ? many : units == 1 ? one : units >= 2 && units <= 4 ? few : many;

        return n + " " + word;
    }

}
