/*
 * Splits the text into lines on '\n' and fills three parallel arrays, one entry per non-empty
 * line, so index i of names, hosts and ports describes one server; each call replaces the earlier
 * arrays.
 */
package unnamed;

/** The game servers a player can choose from on the login screen. */
public final class ServerList {
    public static String[] names;
    public static String[] hosts;
    public static int[] ports;

    /** Reads "name|host|port" lines. */
    public static void parse(String text) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                // Blank lines and a trailing newline give nothing, so they add no server.
                if (i > start) {
                    lines.addElement(text.substring(start, i));
                }
                start = i + 1;
            }
        }
        names = new String[lines.size()];
        hosts = new String[lines.size()];
        ports = new int[lines.size()];
        for (int i = 0; i < names.length; i++) {
            String line = (String) lines.elementAt(i);
            int a = line.indexOf('|');
            // The host runs from the first bar to the last, so "a|b|c|80" gives host "b|c"; trim
            // lets a '\r' end the port.
            int b = line.lastIndexOf('|');
            names[i] = line.substring(0, a);
            hosts[i] = line.substring(a + 1, b);
            ports[i] = Integer.parseInt(line.substring(b + 1).trim());
        }
    }
}
