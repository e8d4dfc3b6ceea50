/*
 * Pins MiscUtil.isMobile to eleven-digit strings: the 139 and 199 prefixes pass and 129 fails, as
 * do ten or twelve digits, embedded spaces, the empty string and null.
 */
package com.quavovan.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavovan.app.util.MiscUtil;

import org.junit.Test;

/** The phone number rule that registration, login and binding rest on. */
public class LogicRulesTest extends AppTestBase {

    @Test
    public void isMobileAcceptsElevenDigitMainlandNumbersOnly() {
        assertTrue(MiscUtil.isMobile("13912345678"));
        assertTrue(MiscUtil.isMobile("19912345678"));
        assertFalse(MiscUtil.isMobile("12912345678"));
        assertFalse(MiscUtil.isMobile("1391234567"));
        assertFalse(MiscUtil.isMobile("139123456789"));
        assertFalse(MiscUtil.isMobile("139 1234 5678"));
        assertFalse(MiscUtil.isMobile(""));
        assertFalse(MiscUtil.isMobile(null));
    }
}
