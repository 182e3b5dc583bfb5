/* Stand-in for the consent SDK (c.a.a.c), which no registry here serves: members as the app calls them. */
package c.a.a.c;

/** A form error: a() its code, b() its message. */
public class e_2 {
    private final int code;
    private final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
