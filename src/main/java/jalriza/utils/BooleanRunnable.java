package jalriza.utils;

/**
 * Callback that receives the old and new value of a Boolean change.
 */
public interface BooleanRunnable {
	abstract public void run(Boolean oldValue, Boolean newValue);
}
