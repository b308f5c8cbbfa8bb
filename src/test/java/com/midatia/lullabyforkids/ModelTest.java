/*
 * Checks Model's short name: the shown number is the index plus one.
 */
package com.midatia.lullabyforkids;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModelTest {

    private static String shortName(int number, String name) {
        return new Model(number, name, "0:02", 0, false).getShortSongName();
    }

    @Test
    public void numbersFromOneAndCutsNamesOf28CharsOrMore() {
        assertEquals("5.Moon", shortName(4, "Moon"));
        String name27 = "abcdefghijklmnopqrstuvwxyz1";
        assertEquals("1." + name27, shortName(0, name27));
        // A 28-character name keeps all 28 characters and gains "..", and a 30-character name is
        // cut to its first 28 plus "..".
        assertEquals("1." + name27 + "2..", shortName(0, name27 + "2"));
        assertEquals("1." + name27 + "2..", shortName(0, name27 + "234"));
    }
}
