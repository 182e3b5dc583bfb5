/* Stand-in for the consent SDK (c.a.a.c), which no registry here serves: members as the app calls them. */
package c.a.a.c;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The consent information. */
public class c_2 {
    /** Requests a consent information update; it succeeds later on the main thread. */
    public void a(Activity activity, d_2 params, final b_2 onSuccess, a_2 onFailure) {
        new Handler(Looper.getMainLooper()).post(onSuccess::a);
    }

    /** Told when the update failed, with the form error. */
    public interface a_2 {
        void a(e_2 formError);
    }

    /** Told when the update succeeded. */
    public interface b_2 {
        void a();
    }
}
