/*
 * Tests the static Logger, which writes through a FileLogger to a file whose path is read from
 * private fields by reflection. Each test counts the file's lines before logging and checks only
 * the lines added afterwards, so entries left by earlier runs do not matter. The checks cover the
 * "I/Tag(pid):message" line format and error entries, which are followed by stack frames. They
 * also check that debug and verbose calls write nothing and that nothing is written while the
 * logger is disabled. A separate FileLogger obtained with a second argument of 3 does write debug
 * lines. @After disables the logger again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    private static File logFile() throws Exception {
        Field loggerField = Logger.class.getDeclaredField("fileLogger");
        loggerField.setAccessible(true);
        Field path = FileLogger.class.getDeclaredField("filePath");
        path.setAccessible(true);
        // The static "fileLogger" field is read with a null target, and its instance's "filePath"
        // gives the file.
        return new File((String) path.get(loggerField.get(null)));
    }

    private static List<String> lines(File file) throws Exception {
        // A file not yet created counts as empty, so the line count taken before logging can be
        // zero.
        return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
    }

    @After
    public void disable() {
        Logger.setEnabled(false);
    }

    @Test
    public void enabledLoggerAppendsTaggedLines() throws Exception {
        Logger.setEnabled(true);
        File file = logFile();
        int before = lines(file).size();
        Logger.info("Tag", "hello");
        Logger.logError("Tag", new IllegalStateException("broken"));
        Logger.logException("Tag", new RuntimeException("thrown"));

        // The list is cut to the lines appended by this test, so index 0 is the "hello" entry.
        List<String> lines = lines(file).subList(before, lines(file).size());
        assertTrue(lines.get(0).endsWith("I/Tag(" + Process.myPid() + "):hello"));
        assertTrue(lines.get(1).contains("E/Tag(" + Process.myPid() + "):java.lang.IllegalStateException: broken"));
        // The line after the exception message is its first stack frame, which is this test method
        // because the exception was created here.
        assertTrue(lines.get(2).trim().startsWith("at unnamed.FileLogTest"));
        // This entry is searched for in the joined text instead of at a fixed index, because the
        // preceding error's stack trace takes a number of lines that is not fixed.
        assertTrue(String.join("\n", lines).contains("E/Tag(" + Process.myPid() + "):java.lang.RuntimeException: thrown"));
    }

    @Test
    public void nothingBelowLevelOrWhileDisabled() throws Exception {
        Logger.setEnabled(true);
        File file = logFile();
        int before = lines(file).size();
        Logger.debug("Tag", "below the default info level");
        Logger.verbose("Tag", "below too");
        assertEquals(before, lines(file).size());

        Logger.setEnabled(false);
        Logger.info("Tag", "disabled");
        assertEquals(before, lines(file).size());

        File debugFile = File.createTempFile("debug", ".log");
        // Logs to its own temporary file, so the shared logger's file and enabled state play no
        // part.
        FileLogger.getInstance(debugFile.getAbsolutePath(), 3).debug("Tag", "at debug level");
        assertTrue(lines(debugFile).get(0).endsWith("D/Tag(" + Process.myPid() + "):at debug level"));
        // Exactly one line is written for one debug call.
        assertFalse(lines(debugFile).size() > 1);
    }
}
