package jalriza;

import javafx.scene.control.Label;

/**
 * Jalriza in use: a window on the page at the URL given as the first argument, or on a label
 * when there is none. The program ends when the window is closed.
 */
public class Example {
	public static void main(String[] args) {
		Window window = new Window();
		window.setTitle("Jalriza example");
		if (args.length > 0)
			window.displayWeb(args[0]);
		else
			window.setScene(new Scen(new Label("Hello from Jalriza")));
		window.onClosing(new Runnable() {
			public void run() {
				System.exit(0);
			}
		});
	}
}
