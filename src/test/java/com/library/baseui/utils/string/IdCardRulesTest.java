package com.library.baseui.utils.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.library.baseui.utils.number.NumberUtil;
import com.library.baseui.utils.text.ColorTextUtil;

import org.junit.Test;

import modulebase.util.other.GenderUtil;

/**
 * The rules the registration and payment screens show their data by.
 */
public class IdCardRulesTest {

    /**
     * Registration: an identity number gives the sex code sent and the birthday shown.
     */
    @Test
    public void identityNumberGivesSexAndBirthday() {
        assertTrue(IdCardUtil.isIdCard("11010519491231002X"));
        assertTrue(IdCardUtil.isIdCard("11010519491231002x"));
        // one digit off breaks the check character
        assertFalse(IdCardUtil.isIdCard("11010519491231003X"));
        // no such day
        assertFalse(IdCardUtil.isIdCard("110105194902300020"));
        assertFalse(IdCardUtil.isIdCard("1101051949"));

        assertEquals("女", IdCardUtil.getSex("11010519491231002X"));
        assertEquals("F", GenderUtil.toCode(IdCardUtil.getSex("11010519491231002X")));
        assertEquals("M", GenderUtil.toCode(IdCardUtil.getSex("440304199003073016")));
        assertEquals("19491231", IdCardUtil.getBirthday("11010519491231002X"));
        // the old 15-digit numbers leave out the century
        assertEquals("19900307", IdCardUtil.getBirthday("440304900307301"));
        assertEquals("男", IdCardUtil.getSex("440304900307301"));

        assertEquals("女", GenderUtil.getGenderName("F"));
        assertEquals("男", GenderUtil.getGenderName("M"));
        assertEquals("", GenderUtil.getGenderName(null));
    }

    /**
     * Amounts and codes from the server never throw: bad text gives the default.
     */
    @Test
    public void numbersParseWithoutThrowing() {
        assertEquals(-1, NumberUtil.parseInt(null, -1));
        assertEquals(-1, NumberUtil.parseInt("abc", -1));
        // a fee sent as decimal text keeps its whole part
        assertEquals(2500, NumberUtil.parseInt("2500.0"));
        assertEquals(0.0, NumberUtil.parseDouble("12,5", 0.0), 0);
        assertEquals(0.3, NumberUtil.add(0.1, 0.2), 0);

        assertEquals("25.50", ColorTextUtil.formatPrice(2550 / 100.0));
        assertEquals("12.50", ColorTextUtil.formatPrice((Object) "12.5"));
        assertEquals("0.00", ColorTextUtil.formatPrice((Object) "--"));
        assertEquals("0.00", ColorTextUtil.formatPrice((Object) null));
    }
}
