/* Stand-in for the consent SDK (c.a.a.c), which no registry here serves: members as the app calls them. */
package c.a.a.c;

/** The consent request's parameters, made by d_2.a_2. */
public class d_2 {
    public static class a_2 {
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
