/*
 * Tests Stock and StockNS against the QuoteServer stub, which runs as a separate JVM and is
 * reached through HTTP proxy settings. It covers quoted symbols, unknown ones, symbols starting
 * "HR." or "." and equality. The server and the proxy properties are set up once for the class and
 * removed after it.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StockTest {

    /**
     * The QuoteServer process shared by all tests of the class.
     */
    static Process server;

    @BeforeAll
    static void startQuoteServer() throws Exception {
        // The server is launched as a single source file with port 0, so it binds a free port.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/QuoteServer.java", "0").start();
        // QuoteServer prints its port as its first output line after starting, so this read also
        // waits until it is listening.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "localhost");
        // Plain HTTP requests from this JVM now go to the stub, which looks only at the symbol in
        // the query.
        System.setProperty("http.proxyPort", port);
    }

    @AfterAll
    static void stopQuoteServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.destroy();
    }

    @Test
    void stockFromQuotePage() {
        Stock stock = new Stock("td");
        assertEquals("TD", stock.getSymbol());
        assertEquals("TORONTO-DOMINION BANK", stock.getName());
        assertEquals(44.10, stock.getPrice());
        assertFalse(stock.setDelimiter('x'));
        assertTrue(stock.setDelimiter(','));
        assertEquals("TD,TORONTO-DOMINION BANK", stock.toString());
        // titleCaseName is static, so it is reset at once to keep the names in capitals for the
        // other tests.
        Stock.titleCaseName = true;
        assertEquals("Toronto-Dominion Bank", stock.getName());
        Stock.titleCaseName = false;
        Stock unknown = new Stock("ZZZ");
        assertNull(unknown.getName());
        assertEquals(0, unknown.getPrice());
        assertEquals("No such stock!", unknown.toString());
        assertEquals("ROYAL BANK OF CANADA", new StockNS("RY").getName());
        assertNull(new StockNS("ZZZ").getName());
    }

    @Test
    void localSymbols() {
        assertEquals("HR.C CCOMP CORP", new Stock("hr.c").toString());
        assertEquals(2.02, new Stock("HR.B").getPrice());
        assertNull(new Stock("HR.1").getName());
        assertEquals("BTECH INC.", new StockNS("HR.B").getName());
        assertEquals("ALPHA of BRAVO Company", new Stock(".ab").getName());
        StockNS simulated = new StockNS(".AB");
        assertEquals("ALPHA of BRAVO Company", simulated.getName());
        assertTrue(simulated.getPrice() > 0);
        assertNull(new StockNS(".A").getName());
        assertNull(new Stock(".B1").getName());
        assertNull(new StockNS(".B1").getName());
        assertNull(new Stock("HR.").getName());
        assertNull(new StockNS("HR.").getName());
    }

    @Test
    void equalStocks() {
        // A stock made with no symbol is not equal to HR.B.
        assertNotEquals(new Stock("HR.B"), new Stock());
        assertTrue(new HashSet<>(List.of(new Stock("HR.B"))).contains(new Stock("hr.b")));
    }
}
