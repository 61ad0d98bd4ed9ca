/*
 * Checks two input rules of the configuration classes: addParam rejects an empty key or an empty
 * value and stores an accepted pair keyed by its second argument, and label font sizes are
 * clamped.
 */
package com.elvevio.threeds2.sdk.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import org.junit.Test;

public class CustomizationTest {
    @Test
    public void addParamRejectsEmptyAndFontSizesAreClamped() {
        ConfigParameters config = new ConfigParameters();
        assertThrows(InvalidInputException.class, () -> config.addParam("", "A000000004"));
        assertThrows(InvalidInputException.class, () -> config.addParam("key", ""));
        config.addParam("key", "A000000004");
        assertEquals("key", config.getHashMap().get("A000000004"));

        LabelCustomization label = new LabelCustomization();
        // Text size clamps into 12 to 20: 8 becomes 12, 24 becomes 20 and 15 stays; a heading of
        // 30 becomes 25, so headings have a higher ceiling.
        label.setTextFontSize(8);
        assertEquals(12, label.getTextFontSize());
        label.setTextFontSize(24);
        assertEquals(20, label.getTextFontSize());
        label.setTextFontSize(15);
        assertEquals(15, label.getTextFontSize());
        label.setHeadingTextFontSize(30);
        assertEquals(25, label.getHeadingTextFontSize());
    }
}
