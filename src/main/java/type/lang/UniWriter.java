/*
 * Prints lines through a PrintWriter on System.out or on a file, resolving relative names against
 * IO.workingDir as UniReader does. Both writers autoflush, so each println reaches its target at
 * once, and failing to open a file raises a RuntimeException naming it.
 */
package type.lang;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes lines to the console or to a file.
 **/
public class UniWriter {

    // Constructors
    public UniWriter() {
        writer = new PrintWriter(System.out, true);
    }

    public UniWriter(String name) {
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(IO.workingDir, name);
        }
        try {
            writer = new PrintWriter(new FileWriter(file), true);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + name + "\n" + e, e);
        }
    }

    public void println(String s) {
        writer.println(s);
    }

    public void close() {
        writer.close();
    }

    // Attributes
    private PrintWriter writer;
}
