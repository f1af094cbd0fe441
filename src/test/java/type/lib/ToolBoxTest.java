/*
 * Tests ToolBox.launch, which runs a compiled class with the given text as its input and returns
 * what it printed. The class is a small app compiled once into a shared temporary folder. The
 * failing cases check the start of each error message and that System.out is the original stream
 * again.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolBoxTest {

    @TempDir
    static Path dir;

    // Twice reads a number and prints its double; given "more" it reads the number from the next line
    @BeforeAll
    static void compileApp() throws Exception {
        Path src = dir.resolve("Twice.java");
        Files.writeString(src, "public class Twice { public static void main(String[] a) throws Exception {\n"
            + "java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));\n"
            + "String s = in.readLine();\n"
            + "if (s.equals(\"more\")) s = in.readLine();\n"
            + "System.out.println(Integer.parseInt(s) * 2); } }\n");
        // javac returns 0 on success, and with no output option the class file lands beside its
        // source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.toString()));
    }

    @Test
    void launchReturnsTheOutput() {
        // 21 doubled, and the output keeps the platform line separator.
        assertEquals("42" + System.lineSeparator(), ToolBox.launch(dir + "/Twice", "21\n"));
    }

    @Test
    void launchReportsWhatWentWrong() {
        PrintStream out = System.out;
        // Each row holds a class name, its input and the expected start of the message.
        String[][] cases = {
            {"Nope", "21\n", "The app could not be launched!"},
            {"Twice", "more\n", "The app demanded more input than you supplied!"},
            {"Twice", "21\n5\n", "The app consumed less input than you supplied!"},
            {"Twice", "x\n", "The app caused a runtime error!"}};
        for (String[] c : cases) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> ToolBox.launch(dir + "/" + c[0], c[1]));
            assertTrue(e.getMessage().startsWith(c[2]), e.getMessage());
            assertSame(out, System.out);
        }
    }
}
