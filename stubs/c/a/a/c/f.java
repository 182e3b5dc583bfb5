/* Stand-in for the consent SDK (c.a.a.c), which no registry here serves: members as the app calls them. */
package c.a.a.c;

import android.app.Activity;
import android.content.Context;

public class f {
    /** The consent information. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** Loads and shows the consent form when one is required; none is, so the listener gets no error. */
    public static void b(Activity activity, a_2 listener) {
        listener.a(null);
    }

    /** Told when the form is dismissed, with its error or null. */
    public interface a_2 {
        void a(e_2 formError);
    }
}
