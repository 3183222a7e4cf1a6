/*
 * A named integer value, handed to listeners when a reward is earned.
 */
package reward;

public interface ProgressInfo {
    int getValue();

    String getName();
}
