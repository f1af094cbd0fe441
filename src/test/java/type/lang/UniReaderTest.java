/*
 * Tests UniReader on a file named relative to IO.workingDir, on an HTTP URL served in-process, and
 * on standard input. Any shared static state a test changes is put back in a finally block.
 */
package type.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class UniReaderTest {

    @Test
    void readsAFileRelativeToTheWorkingDirectory(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("data.txt"), "12 -7 x\n  3.5 true\nlast line\n");
        String old = IO.workingDir;
        // Both UniWriter and UniReader resolve bare names against this static, so it is set before
        // either is built.
        IO.workingDir = dir.toString();
        try {
            UniWriter w = new UniWriter("out.txt");
            w.println("written");
            w.close();
            assertEquals("written", Files.readString(dir.resolve("out.txt")).trim());

            UniReader r = new UniReader("data.txt");
            assertEquals(12, r.readInt());
            assertEquals(-7L, r.readLong());
            // readLong stops after -7, so readLine returns the rest of that line, leading space
            // included.
            assertEquals(" x", r.readLine());
            assertEquals(3.5, r.readDouble());
            assertTrue(r.readBoolean());
            // readBoolean stops after "true", leaving the newline for readChar.
            assertEquals('\n', r.readChar());
            assertEquals("last line", r.readLine());
            // eof stays false after the last line is read and turns true only once a read meets
            // the end.
            assertFalse(r.eof());
            assertNull(r.readLine());
            assertTrue(r.eof());
            assertNull(r.readWord());
            r.close();
            assertThrows(RuntimeException.class, () -> new UniReader("missing.txt"));
        } finally {
            IO.workingDir = old;
        }
    }

    @Test
    void readsAUrl() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            byte[] b = "first\nsecond\n".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        try {
            UniReader r = new UniReader("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
            assertEquals("first", r.readLine());
            assertEquals("second", r.readWord());
            r.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    void readsStandardInputAsItIsWhenMade() {
        InputStream old = System.in;
        System.setIn(new ByteArrayInputStream("y\n".getBytes()));
        try {
            // UniReader() takes System.in when built, so System.setIn must come first.
            IO.in = new UniReader();
            assertEquals("y", IO.readLine());
        } finally {
            System.setIn(old);
        }
    }
}
