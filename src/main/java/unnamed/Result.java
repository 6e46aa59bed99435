/*
 * Base type for a result, with Success as its only shown variant, which carries no data.
 */
package unnamed;

public abstract class Result {
    public static class Success extends Result {
        public Success() {}
    }
}
