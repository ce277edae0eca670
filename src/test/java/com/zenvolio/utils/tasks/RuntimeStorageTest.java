/*
 * Checks that RuntimeStorage returns each value under its key as the requested type, and that
 * after clear a key reads as null.
 */
package com.zenvolio.utils.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RuntimeStorageTest {
    @Test
    public void keepsValuesByKeyUntilCleared() {
        IStorage storage = new RuntimeStorage();
        storage.putValue("score", 42);
        storage.putValue("name", "om nom");
        assertEquals(Integer.valueOf(42), storage.getValue("score", Integer.class));
        assertEquals("om nom", storage.getValue("name", String.class));
        storage.clear();
        assertNull(storage.getValue("score", Integer.class));
    }
}
