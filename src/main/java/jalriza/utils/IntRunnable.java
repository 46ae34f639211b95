package jalriza.utils;

/**
 * Callback that receives the previous and the new int value.
 */
public interface IntRunnable {
	abstract public void run(int old, int newInt);
}
