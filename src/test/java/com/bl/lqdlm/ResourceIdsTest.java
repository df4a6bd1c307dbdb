/*
 * Checks that the aapt-generated R.java gives each of its fields the same value as the committed
 * R.java. read parses each file into a map keyed by inner class and field name, holding the raw
 * initializer text. The test walks the generated map, requires every key to exist in the committed
 * map, and compares the values numerically, element by element for array fields. Fields that only
 * the committed file has are not checked.
 */
package com.bl.lqdlm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** aapt's R (target/aapt/gen) must give every resource under res/ the id of the committed R.java. */
public class ResourceIdsTest {

    /**
     * Inner class positions let each field be attributed to the nearest class declared before it.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Group 1 marks an array field, group 2 is the name and group 3 the initializer up to the
     * semicolon; DOTALL lets array initializers span lines.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int(\\[\\])? (\\w+)\\s*=\\s*([^;]+);", Pattern.DOTALL);

    private static Map<String, String> read(Path file) throws IOException {
        // Block comments are removed first so commented-out declarations can't match.
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replaceAll("/\\*.*?\\*/", "");
        Map<String, String> out = new LinkedHashMap<>();
        TreeMap<Integer, String> classes = new TreeMap<>();
        Matcher c = CLASS.matcher(text);
        while (c.find()) {
            classes.put(c.start(), c.group(1));
        }
        Matcher f = FIELD.matcher(text);
        while (f.find()) {
            // floorEntry picks the last class that starts before the field; a field before any
            // class would make it null and throw.
            String type = classes.floorEntry(f.start()).getValue();
            // Whitespace is stripped and hex digits lowercased, so "{0x7F01, 0x7f02}" and
            // "{0x7f01,0x7f02}" give the same text.
            out.put(type + "." + f.group(2), f.group(3).replaceAll("\\s", "").toLowerCase());
        }
        return out;
    }

    private static long value(String literal) {
        // Parsing as long keeps values like 0xffffffff from overflowing int.
        return literal.startsWith("0x") ? Long.parseLong(literal.substring(2), 16) : Long.parseLong(literal);
    }

    @Test
    public void everyResourceKeepsTheCommittedId() throws IOException {
        Map<String, String> committed = read(Paths.get("src/main/java/com/bl/lqdlm/R.java"));
        // The aapt.gen.dir system property overrides the default target/aapt/gen location.
        Map<String, String> generated = read(Paths.get(System.getProperty("aapt.gen.dir", "target/aapt/gen"), "com/bl/lqdlm/R.java"));
        // An empty parse would make the loop pass without checking anything.
        assertFalse(generated.isEmpty());
        for (Map.Entry<String, String> e : generated.entrySet()) {
            String mine = committed.get(e.getKey());
            assertTrue("R.java has no " + e.getKey(), mine != null);
            // Array values are split on commas once the braces are removed, then compared by
            // position after the lengths match.
            if (e.getValue().startsWith("{")) {
                String[] a = e.getValue().replaceAll("[{}]", "").split(",");
                String[] b = mine.replaceAll("[{}]", "").split(",");
                assertEquals(e.getKey(), a.length, b.length);
                for (int i = 0; i < a.length; i++) {
                    assertEquals(e.getKey() + "[" + i + "]", value(a[i]), value(b[i]));
                }
            } else {
                assertEquals(e.getKey(), value(e.getValue()), value(mine));
            }
        }
    }
}
